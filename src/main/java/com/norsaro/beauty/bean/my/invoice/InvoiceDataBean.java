/*
 * Mutable invoice title record that implements Parcelable so it can be placed in a Bundle or
 * Intent. It carries a title and code, registered address and phone, bank and account, and a
 * receiver's name, phone, address and email. It also holds a province and a city, each with an
 * adcode and three names, and three int codes. writeToParcel and the Parcel constructor move the
 * fields in one fixed order, and CREATOR connects the reading side to the platform.
 */
package com.norsaro.beauty.bean.my.invoice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发票抬头。titleType 1 个人、2 企业；invoiceType 台湾抬头为 1、大陆抬头为 2；isDefault 1 为默认抬头
 */
public class InvoiceDataBean implements Parcelable {

    /**
     * There are nineteen String fields followed by three ints. This declaration order is the order
     * both parcel methods use.
     */
    private String id;
    private String title;
    private String code;
    private String registeredAddress;
    private String registeredPhone;
    private String depositBank;
    private String bankAccount;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private String email;
    private String provinceAdcode;
    private String provinceName;
    private String provinceTwName;
    private String provinceEnName;
    private String cityAdcode;
    private String cityName;
    private String cityTwName;
    private String cityEnName;
    private int titleType;
    private int invoiceType;
    private int isDefault;

    /**
     * Builds an empty title to fill through setters. Every String starts null and every int 0, so
     * titleType 0 is neither personal nor company.
     */
    public InvoiceDataBean() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them: 19 strings, then 3 ints. A
     * Parcel has no field names, so adding, removing or reordering a line on only one side shifts
     * every later value into the wrong field.
     */
    protected InvoiceDataBean(Parcel in) {
        // readString returns null for a value that was written as null, so unset strings survive
        // the round trip as null.
        id = in.readString();
        title = in.readString();
        code = in.readString();
        registeredAddress = in.readString();
        registeredPhone = in.readString();
        depositBank = in.readString();
        bankAccount = in.readString();
        receiverName = in.readString();
        receiverPhone = in.readString();
        receiverAddress = in.readString();
        email = in.readString();
        provinceAdcode = in.readString();
        provinceName = in.readString();
        provinceTwName = in.readString();
        provinceEnName = in.readString();
        cityAdcode = in.readString();
        cityName = in.readString();
        cityTwName = in.readString();
        cityEnName = in.readString();
        // The ints come last on both sides. If titleType were read one step earlier, it would
        // consume cityEnName's data instead.
        titleType = in.readInt();
        invoiceType = in.readInt();
        isDefault = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(code);
        dest.writeString(registeredAddress);
        dest.writeString(registeredPhone);
        dest.writeString(depositBank);
        dest.writeString(bankAccount);
        dest.writeString(receiverName);
        dest.writeString(receiverPhone);
        dest.writeString(receiverAddress);
        dest.writeString(email);
        dest.writeString(provinceAdcode);
        dest.writeString(provinceName);
        dest.writeString(provinceTwName);
        dest.writeString(provinceEnName);
        dest.writeString(cityAdcode);
        dest.writeString(cityName);
        dest.writeString(cityTwName);
        dest.writeString(cityEnName);
        dest.writeInt(titleType);
        dest.writeInt(invoiceType);
        dest.writeInt(isDefault);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors; only strings and ints are
        // written.
        return 0;
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling. Renaming it breaks
     * reading this type from a Bundle or Intent.
     */
    public static final Creator<InvoiceDataBean> CREATOR = new Creator<InvoiceDataBean>() {
        @Override
        public InvoiceDataBean createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which is the only reader of the parcel
            // format.
            return new InvoiceDataBean(in);
        }

        @Override
        public InvoiceDataBean[] newArray(int size) {
            // Allocates an array of nulls of the requested size, which the caller then fills.
            return new InvoiceDataBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRegisteredAddress() {
        return registeredAddress;
    }

    public void setRegisteredAddress(String registeredAddress) {
        this.registeredAddress = registeredAddress;
    }

    public String getRegisteredPhone() {
        return registeredPhone;
    }

    public void setRegisteredPhone(String registeredPhone) {
        this.registeredPhone = registeredPhone;
    }

    public String getDepositBank() {
        return depositBank;
    }

    public void setDepositBank(String depositBank) {
        this.depositBank = depositBank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvinceAdcode() {
        return provinceAdcode;
    }

    public void setProvinceAdcode(String provinceAdcode) {
        this.provinceAdcode = provinceAdcode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceTwName() {
        return provinceTwName;
    }

    public void setProvinceTwName(String provinceTwName) {
        this.provinceTwName = provinceTwName;
    }

    public String getProvinceEnName() {
        return provinceEnName;
    }

    public void setProvinceEnName(String provinceEnName) {
        this.provinceEnName = provinceEnName;
    }

    public String getCityAdcode() {
        return cityAdcode;
    }

    public void setCityAdcode(String cityAdcode) {
        this.cityAdcode = cityAdcode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityTwName() {
        return cityTwName;
    }

    public void setCityTwName(String cityTwName) {
        this.cityTwName = cityTwName;
    }

    public String getCityEnName() {
        return cityEnName;
    }

    public void setCityEnName(String cityEnName) {
        this.cityEnName = cityEnName;
    }

    /**
     * The setter stores any int unchanged, so values outside 1 and 2 are kept as given.
     */
    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    /**
     * Nothing here ties invoiceType to titleType, so either title kind can carry either region
     * type.
     */
    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Only 1 marks the default title. Any other value, including the 0 of a fresh bean, means not
     * default.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
