package go.welnext.welnnext.Models;

/**
 * This class has the same fields and accessors as AppointmentListDataModel except doctorId, and
 * the two share no common type. A field added to one does not exist on the other and must be
 * copied across by hand.
 */
public class FormPostDatum {
    /**
     * The count is held as text and must be parsed before use in arithmetic.
     */
    private String totalRecords;
    private String caseId;
    private String caseStatus;
    /**
     * This field name starts with a capital and differs from its setter parameter only in case, so
     * the setter assigns without "this.". Renaming the parameter to match would leave the field
     * unset.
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
     * The score is text, so ordering compares characters unless it is parsed first: "9" sorts
     * after "85".
     */
    private String picMatchScore;
    private String dcUserValue;
    private String dcExecutiveValue;
    private String customerAddress;
    private String customerArea;
    /**
     * Text keeps leading zeros; "012345" as a number would become 12345.
     */
    private String customerPincode;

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
     * Parameter appId and field AppId differ only in case, so this plain assignment writes the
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
