package go.welnext.welnnext.Models;

/**
 * Status row held as package-access String fields, each starting with a capital. Every setter
 * assigns by bare field name because its parameter differs only in case. Renaming a parameter to
 * match its field would leave that field null.
 */
public class StatusResult {
     String CaseRecDate;
     String CustomerProfile;
     String CaseId;
     String ApplicationNumber;
     /**
      * Status values are Strings; compare them with equals, not ==.
      */
     String CaseStatus;
     String AppointmentId;
     String AppointmentStatus;
     String CaseOwnerName;
     String CaseType;
     String City;
     String State;
     /**
      * Dates are text with no format check here. Sorting on them compares characters, not dates.
      */
     String AppointmentDate;
     String DcVisit;
     String DcName;
     String DcCity;
     String MedicalTest;
     /**
      * Tier is text, so "10" sorts before "9" unless it is parsed first.
      */
     String Tier;

    public String getAppointmentId() {
        return AppointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        AppointmentId = appointmentId;
    }

    public String getCaseRecDate() {
        return CaseRecDate;
    }

    public void setCaseRecDate(String caseRecDate) {
        CaseRecDate = caseRecDate;
    }

    public String getCustomerProfile() {
        return CustomerProfile;
    }

    public void setCustomerProfile(String customerProfile) {
        CustomerProfile = customerProfile;
    }

    public String getCaseId() {
        return CaseId;
    }

    public void setCaseId(String caseId) {
        CaseId = caseId;
    }

    public String getApplicationNumber() {
        return ApplicationNumber;
    }

    public void setApplicationNumber(String applicationNumber) {
        ApplicationNumber = applicationNumber;
    }

    public String getCaseStatus() {
        return CaseStatus;
    }

    public void setCaseStatus(String caseStatus) {
        CaseStatus = caseStatus;
    }

    public String getAppointmentStatus() {
        return AppointmentStatus;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        AppointmentStatus = appointmentStatus;
    }

    public String getCaseOwnerName() {
        return CaseOwnerName;
    }

    public void setCaseOwnerName(String caseOwnerName) {
        CaseOwnerName = caseOwnerName;
    }

    public String getCaseType() {
        return CaseType;
    }

    public void setCaseType(String caseType) {
        CaseType = caseType;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getTier() {
        return Tier;
    }

    public void setTier(String tier) {
        Tier = tier;
    }

    public String getAppointmentDate() {
        return AppointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        AppointmentDate = appointmentDate;
    }

    public String getDcVisit() {
        return DcVisit;
    }

    public void setDcVisit(String dcVisit) {
        DcVisit = dcVisit;
    }

    public String getDcName() {
        return DcName;
    }

    public void setDcName(String dcName) {
        DcName = dcName;
    }

    public String getDcCity() {
        return DcCity;
    }

    public void setDcCity(String dcCity) {
        DcCity = dcCity;
    }

    public String getMedicalTest() {
        return MedicalTest;
    }

    public void setMedicalTest(String medicalTest) {
        MedicalTest = medicalTest;
    }

    public void StatusResult(){

    }
}
