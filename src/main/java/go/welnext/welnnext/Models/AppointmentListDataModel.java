package go.welnext.welnnext.Models;

/**
 * One appointment row held as plain String fields with no validation. Every field stays null until
 * its setter runs. Setters store the value they are given as is, including null or an empty
 * string.
 */
public class AppointmentListDataModel {
    /**
     * The count is held as text, so a caller must parse it before any arithmetic. A non-numeric
     * value only fails at that parse.
     */
    private String totalRecords;
    private String caseId;
    private String doctorId;
    /**
     * Status values are Strings, so compare them with equals; == compares references and can be
     * false for equal text.
     */
    private String caseStatus;
    /**
     * Capitalised field names differ from their setter parameters only in case, which is why those
     * setters assign without "this.". Renaming a parameter to match the field exactly would make
     * the assignment assign the parameter to itself and leave the field null.
     */
    private String AppointmentStatus;
    private String applicationNumber;
    private String insuranceCompany;
    private String AppointmentDate;
    private String dcCity;
    private String visitType;
    private String medicalTest;
    private String welnextBranch;
    private String caseType;
    private String AppId;
    private String appointmentFor;
    private String customerProfile;
    private String reportStatus;
    private String caseOwnerName;
    private String kycStatus;
    /**
     * The score is kept as text, so sorting compares characters: "9" sorts after "85" unless both
     * are parsed first.
     */
    private String picMatchScore;
    private String dcUserValue;
    private String dcExecutiveValue;
    private String customerAddress;
    private String customerArea;
    /**
     * Text keeps leading zeros that a numeric type would drop; "012345" stored as a number would
     * become 12345.
     */
    private String customerPincode;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getKycStatus() {
        return kycStatus;
    }

    public void setKycStatus(String kycStatus) {
        this.kycStatus = kycStatus;
    }

    public String getPicMatchScore() {
        return picMatchScore;
    }

    public void setPicMatchScore(String picMatchScore) {
        this.picMatchScore = picMatchScore;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerArea() {
        return customerArea;
    }

    public void setCustomerArea(String customerArea) {
        this.customerArea = customerArea;
    }

    public String getCustomerPincode() {
        return customerPincode;
    }

    public void setCustomerPincode(String customerPincode) {
        this.customerPincode = customerPincode;
    }

    public String getDcUserValue() {
        return dcUserValue;
    }

    public void setDcUserValue(String dcUserValue) {
        this.dcUserValue = dcUserValue;
    }

    public String getDcExecutiveValue() {
        return dcExecutiveValue;
    }

    public void setDcExecutiveValue(String dcExecutiveValue) {
        this.dcExecutiveValue = dcExecutiveValue;
    }

    public String getAppId() {
        return AppId;
    }

    /**
     * Parameter appId and field AppId differ only in case, so this bare assignment writes the
     * field.
     */
    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }

    public String getAppointmentFor() {
        return appointmentFor;
    }

    public void setAppointmentFor(String appointmentFor) {
        this.appointmentFor = appointmentFor;
    }

    public String getCustomerProfile() {
        return customerProfile;
    }

    public void setCustomerProfile(String customerProfile) {
        this.customerProfile = customerProfile;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
    }

    public String getAppointmentStatus() {
        return AppointmentStatus;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        AppointmentStatus = appointmentStatus;
    }

    public String getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(String reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getCaseOwnerName() {
        return caseOwnerName;
    }

    public void setCaseOwnerName(String caseOwnerName) {
        this.caseOwnerName = caseOwnerName;
    }

    public String getApplicationNumber() {
        return applicationNumber;
    }

    public void setApplicationNumber(String applicationNumber) {
        this.applicationNumber = applicationNumber;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public String getAppointmentDate() {
        return AppointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        AppointmentDate = appointmentDate;
    }

    public String getDcCity() {
        return dcCity;
    }

    public void setDcCity(String dcCity) {
        this.dcCity = dcCity;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getMedicalTest() {
        return medicalTest;
    }

    public void setMedicalTest(String medicalTest) {
        this.medicalTest = medicalTest;
    }

    public String getWelnextBranch() {
        return welnextBranch;
    }

    public void setWelnextBranch(String welnextBranch) {
        this.welnextBranch = welnextBranch;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }
}
