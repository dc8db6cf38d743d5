package com.android.cheyooh.Models;

/**
 * 发布的二手车（或新车）信息：上传时的表单字段，照片放在 Config.CAR_IMG_DIR/<id>/p0.jpg ... p5.jpg
 */
public class SellCarsModel {

	private String id;
	/** 为true时发布新车，不带 car_id */
	private boolean publishNewCar;
	/** 品牌id，"-2" 表示品牌不在列表中，要另填品牌名称、变速箱和排量 */
	private String brandId;
	private String brandName;
	private int gearbox;
	private String outputVolume;
	private int includeTransfer;
	private String prePrice;
	private String mileage;
	private String cityCode;
	private int carColor;
	private String owner;
	private String phone;
	private String regDate;
	private String useRange;
	private String annualExamination;
	private String vehicleInsurance;
	private int vehicleLicense;
	private int registrationCertificate;
	private int invoice;
	private int contactTime;
	private String QQ;
	private String ownerDes;

	public String getId() {
		return id;
	}

	public boolean isPublishNewCar() {
		return publishNewCar;
	}

	public String getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public int getGearbox() {
		return gearbox;
	}

	public String getOutputVolume() {
		return outputVolume;
	}

	public int getIncludeTransfer() {
		return includeTransfer;
	}

	public String getPrePrice() {
		return prePrice;
	}

	public String getMileage() {
		return mileage;
	}

	public String getCityCode() {
		return cityCode;
	}

	public int getCarColor() {
		return carColor;
	}

	public String getOwner() {
		return owner;
	}

	public String getPhone() {
		return phone;
	}

	public String getRegDate() {
		return regDate;
	}

	public String getUseRange() {
		return useRange;
	}

	public void setUseRange(String useRange) {
		this.useRange = useRange;
	}

	public String getAnnualExamination() {
		return annualExamination;
	}

	public void setAnnualExamination(String annualExamination) {
		this.annualExamination = annualExamination;
	}

	public String getVehicleInsurance() {
		return vehicleInsurance;
	}

	public void setVehicleInsurance(String vehicleInsurance) {
		this.vehicleInsurance = vehicleInsurance;
	}

	public int getVehicleLicense() {
		return vehicleLicense;
	}

	public int getRegistrationCertificate() {
		return registrationCertificate;
	}

	public int getInvoice() {
		return invoice;
	}

	public int getContactTime() {
		return contactTime;
	}

	public String getQQ() {
		return QQ;
	}

	public String getOwnerDes() {
		return ownerDes;
	}
}
