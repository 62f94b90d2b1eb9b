/*
 * Purchase-sheet summary that keeps quantity and piece totals as strings next to its list of
 * CgdInfoCont lines.
 */
package com.ralnetor.app.gtsd.entity;

import java.util.List;

/**
 * 采购单详情
 */
public class CgdInfo {

    private String amountAll;// 数量合计
    private String pcAll;// 件数合计
    private List<CgdInfoCont> cgdInfoCont;// 采购单明细

    public String getAmountAll() {
        return amountAll;
    }

    public String getPcAll() {
        return pcAll;
    }

    public List<CgdInfoCont> getCgdInfoCont() {
        return cgdInfoCont;
    }
}
