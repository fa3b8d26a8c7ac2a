/*
 * The quota path's service: it submits as TieServiceImpl does.
 */
package kd.wtc.wtes.mservice;

import kd.wtc.wtes.mservice.api.IQtTieService;

public class QtTieServiceImpl extends TieServiceImpl implements IQtTieService {
}
