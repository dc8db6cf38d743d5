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

	public void setId(String id) {
		this.id = id;
	}

	public boolean isPublishNewCar() {
		return publishNewCar;
	}

	public void setPublishNewCar(boolean publishNewCar) {
		this.publishNewCar = publishNewCar;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getGearbox() {
		return gearbox;
	}

	public void setGearbox(int gearbox) {
		this.gearbox = gearbox;
	}

	public String getOutputVolume() {
		return outputVolume;
	}

	public void setOutputVolume(String outputVolume) {
		this.outputVolume = outputVolume;
	}

	public int getIncludeTransfer() {
		return includeTransfer;
	}

	public void setIncludeTransfer(int includeTransfer) {
		this.includeTransfer = includeTransfer;
	}

	public String getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public int getCarColor() {
		return carColor;
	}

	public void setCarColor(int carColor) {
		this.carColor = carColor;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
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

	public void setVehicleLicense(int vehicleLicense) {
		this.vehicleLicense = vehicleLicense;
	}

	public int getRegistrationCertificate() {
		return registrationCertificate;
	}

	public void setRegistrationCertificate(int registrationCertificate) {
		this.registrationCertificate = registrationCertificate;
	}

	public int getInvoice() {
		return invoice;
	}

	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}

	public int getContactTime() {
		return contactTime;
	}

	public void setContactTime(int contactTime) {
		this.contactTime = contactTime;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String QQ) {
		this.QQ = QQ;
	}

	public String getOwnerDes() {
		return ownerDes;
	}

	public void setOwnerDes(String ownerDes) {
		this.ownerDes = ownerDes;
	}
}
