/*
 * A plain serializable holder for one goods record returned from an ordering query, with every
 * field kept as a String and exposed through a getter and setter that only read or assign it.
 * Nothing in the class converts, validates or links values, so prices, flags and time windows
 * arrive and leave exactly as the caller set them, null included. No serialVersionUID is declared,
 * so Java computes one from the class shape, and adding, removing or renaming a field makes copies
 * serialized earlier fail to deserialize.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

/**
 * @function：点单有商品信息返回值
 */
public class ZdyGoodsInfo implements Serializable {
	/**
	 * descFor and goodsDetailDesc are stored apart from goodsDesc below, and the class never
	 * copies or combines one into another.
	 */
	private String descFor;
	private String goodsDetailDesc;

	/**
	 * The identifiers and sortNo are text. If a caller sorts on sortNo without parsing it, the
	 * order is character by character, so "10" comes before "9".
	 */
	private String goodsId;
	private String catId;
	private String sortNo;
	private String goodsName;
	private String goodsSn;
	private String goodsStatus;

	/**
	 * upUnder, isWeight and the other flag fields are Strings, not booleans, so any value,
	 * including null or an empty string, is accepted.
	 */
	private String supplierId;
	private String supplierName;
	private String upUnder;
	private String goodsAmountUnit;
	private String goodsUnit;
	private String goodsSpec;
	private String goodsOrigin;
	private String isWeight;
	private String goodsDesc;

	/**
	 * Prices are strings, so any arithmetic or comparison needs parsing by the caller. Setting
	 * finalPrice does not move the old value into lastFinalPrice; both must be set explicitly.
	 */
	private String marketPrice;
	private String origPrice;
	private String lastFinalPrice;
	private String finalPrice;
	private String isPromotion;

	/**
	 * The promotion window and amounts are independent strings. Nothing checks that the start
	 * precedes the end, or that the remaining amount is within the total.
	 */
	private String promotionType;
	private String promotionStart;
	private String promotionEnd;
	private String promotionAmountRemain;
	private String promotionAmount;

	private String cutPrice;
	private String priceDiscount;
	private String isCurrPrice;
	/**
	 * The seasonal and out-of-stock windows follow the promotion pattern of a flag plus start and
	 * end text, while the new-goods flag has only a start field.
	 */
	private String isSeasonal;
	private String seasonalStart;
	private String seasonalEnd;
	private String isNew;
	private String newStart;
	private String isOos;
	private String oosStart;
	private String oosEnd;

	/**
	 * Three separate image values are kept, one for each form of display, with no fallback between
	 * them when one is null.
	 */
	private String imgWeb;
	private String imgMobile;
	private String imgPad;

	/**
	 * The audit fields are filled only by whoever builds the object; no setter stamps a time or
	 * user on its own.
	 */
	private String modUser;
	private String modUserId;
	private String modTime;

	private String creUser;
	private String creUserId;
	private String creTime;

	/**
	 * xiaoLiang, jiaGe and lastJiaGe are plain text like the rest of the fields.
	 */
	private String xiaoLiang;

	private String jiaGe;
	private String lastJiaGe;

	/**
	 * setLastJiaGe and setJiaGe are unrelated assignments, so updating jiaGe leaves lastJiaGe
	 * untouched.
	 */
	public String getLastJiaGe() {
		return lastJiaGe;
	}

	public void setLastJiaGe(String lastJiaGe) {
		this.lastJiaGe = lastJiaGe;
	}

	public String getDescFor() {
		return descFor;
	}

	public void setDescFor(String descFor) {
		this.descFor = descFor;
	}

	public String getGoodsDetailDesc() {
		return goodsDetailDesc;
	}

	public void setGoodsDetailDesc(String goodsDetailDesc) {
		this.goodsDetailDesc = goodsDetailDesc;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getSortNo() {
		return sortNo;
	}

	public void setSortNo(String sortNo) {
		this.sortNo = sortNo;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsSn() {
		return goodsSn;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}

	public String getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(String goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getUpUnder() {
		return upUnder;
	}

	public void setUpUnder(String upUnder) {
		this.upUnder = upUnder;
	}

	public String getGoodsAmountUnit() {
		return goodsAmountUnit;
	}

	public void setGoodsAmountUnit(String goodsAmountUnit) {
		this.goodsAmountUnit = goodsAmountUnit;
	}

	public String getGoodsUnit() {
		return goodsUnit;
	}

	public void setGoodsUnit(String goodsUnit) {
		this.goodsUnit = goodsUnit;
	}

	public String getGoodsSpec() {
		return goodsSpec;
	}

	public void setGoodsSpec(String goodsSpec) {
		this.goodsSpec = goodsSpec;
	}

	public String getGoodsOrigin() {
		return goodsOrigin;
	}

	public void setGoodsOrigin(String goodsOrigin) {
		this.goodsOrigin = goodsOrigin;
	}

	public String getIsWeight() {
		return isWeight;
	}

	public void setIsWeight(String isWeight) {
		this.isWeight = isWeight;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getOrigPrice() {
		return origPrice;
	}

	public void setOrigPrice(String origPrice) {
		this.origPrice = origPrice;
	}

	public String getLastFinalPrice() {
		return lastFinalPrice;
	}

	public void setLastFinalPrice(String lastFinalPrice) {
		this.lastFinalPrice = lastFinalPrice;
	}

	public String getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getIsPromotion() {
		return isPromotion;
	}

	public void setIsPromotion(String isPromotion) {
		this.isPromotion = isPromotion;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public String getPromotionStart() {
		return promotionStart;
	}

	public void setPromotionStart(String promotionStart) {
		this.promotionStart = promotionStart;
	}

	public String getPromotionEnd() {
		return promotionEnd;
	}

	public void setPromotionEnd(String promotionEnd) {
		this.promotionEnd = promotionEnd;
	}

	public String getPromotionAmountRemain() {
		return promotionAmountRemain;
	}

	public void setPromotionAmountRemain(String promotionAmountRemain) {
		this.promotionAmountRemain = promotionAmountRemain;
	}

	public String getPromotionAmount() {
		return promotionAmount;
	}

	public void setPromotionAmount(String promotionAmount) {
		this.promotionAmount = promotionAmount;
	}

	public String getCutPrice() {
		return cutPrice;
	}

	public void setCutPrice(String cutPrice) {
		this.cutPrice = cutPrice;
	}

	public String getPriceDiscount() {
		return priceDiscount;
	}

	public void setPriceDiscount(String priceDiscount) {
		this.priceDiscount = priceDiscount;
	}

	public String getIsCurrPrice() {
		return isCurrPrice;
	}

	public void setIsCurrPrice(String isCurrPrice) {
		this.isCurrPrice = isCurrPrice;
	}

	public String getIsSeasonal() {
		return isSeasonal;
	}

	public void setIsSeasonal(String isSeasonal) {
		this.isSeasonal = isSeasonal;
	}

	public String getSeasonalStart() {
		return seasonalStart;
	}

	public void setSeasonalStart(String seasonalStart) {
		this.seasonalStart = seasonalStart;
	}

	public String getSeasonalEnd() {
		return seasonalEnd;
	}

	public void setSeasonalEnd(String seasonalEnd) {
		this.seasonalEnd = seasonalEnd;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getNewStart() {
		return newStart;
	}

	public void setNewStart(String newStart) {
		this.newStart = newStart;
	}

	public String getIsOos() {
		return isOos;
	}

	public void setIsOos(String isOos) {
		this.isOos = isOos;
	}

	public String getOosStart() {
		return oosStart;
	}

	public void setOosStart(String oosStart) {
		this.oosStart = oosStart;
	}

	public String getOosEnd() {
		return oosEnd;
	}

	public void setOosEnd(String oosEnd) {
		this.oosEnd = oosEnd;
	}

	public String getImgWeb() {
		return imgWeb;
	}

	public void setImgWeb(String imgWeb) {
		this.imgWeb = imgWeb;
	}

	public String getImgMobile() {
		return imgMobile;
	}

	public void setImgMobile(String imgMobile) {
		this.imgMobile = imgMobile;
	}

	public String getImgPad() {
		return imgPad;
	}

	public void setImgPad(String imgPad) {
		this.imgPad = imgPad;
	}

	public String getModUser() {
		return modUser;
	}

	public void setModUser(String modUser) {
		this.modUser = modUser;
	}

	public String getModUserId() {
		return modUserId;
	}

	public void setModUserId(String modUserId) {
		this.modUserId = modUserId;
	}

	public String getModTime() {
		return modTime;
	}

	public void setModTime(String modTime) {
		this.modTime = modTime;
	}

	public String getCreUser() {
		return creUser;
	}

	public void setCreUser(String creUser) {
		this.creUser = creUser;
	}

	public String getCreUserId() {
		return creUserId;
	}

	public void setCreUserId(String creUserId) {
		this.creUserId = creUserId;
	}

	public String getCreTime() {
		return creTime;
	}

	public void setCreTime(String creTime) {
		this.creTime = creTime;
	}

	public String getXiaoLiang() {
		return xiaoLiang;
	}

	public void setXiaoLiang(String xiaoLiang) {
		this.xiaoLiang = xiaoLiang;
	}

	public String getJiaGe() {
		return jiaGe;
	}

	public void setJiaGe(String jiaGe) {
		this.jiaGe = jiaGe;
	}

}
