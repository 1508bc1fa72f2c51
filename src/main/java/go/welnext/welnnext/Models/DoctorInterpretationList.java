/*
 * Holds the header strings for one case's interpretation, covering the application, the customer,
 * the doctor and the insurer, as received, with nothing parsed. Several values are set-only here,
 * and the customer's last name is read-only.
 */
package go.welnext.welnnext.Models;

/**
 * The case header of an interpretation, as getDoctorInterpretationList/ returns it.
 */
public class DoctorInterpretationList {

    String AppId;
    String ApplicationNumber;
    String cId;
    String CustFirstName;
    String DoctorId;
    String CustGender;
    String DoctorName;
    String DoctorQualification;
    String DoctorRegistrationNumber;
    String TestCode;
    String DoctorSign;
    String IcName;
    /**
     * Starts as the empty string and has no setter, so unless code in this package assigns the
     * field directly, getCustLastName returns empty rather than null and a full name built from it
     * needs no null check.
     */
    String CustLastName = "";

    /**
     * AppId, DoctorId, CustGender and DoctorSign have setters only; outside this package their
     * values can be stored but not read back.
     */
    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getApplicationNumber() {
        return ApplicationNumber;
    }

    public void setApplicationNumber(String applicationNumber) {
        ApplicationNumber = applicationNumber;
    }

    /**
     * The lower-case c gives the accessors the names getcId and setcId.
     */
    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getCustFirstName() {
        return CustFirstName;
    }

    public void setCustFirstName(String custFirstName) {
        CustFirstName = custFirstName;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public void setCustGender(String custGender) {
        CustGender = custGender;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getDoctorQualification() {
        return DoctorQualification;
    }

    public void setDoctorQualification(String doctorQualification) {
        DoctorQualification = doctorQualification;
    }

    public String getDoctorRegistrationNumber() {
        return DoctorRegistrationNumber;
    }

    public void setDoctorRegistrationNumber(String doctorRegistrationNumber) {
        DoctorRegistrationNumber = doctorRegistrationNumber;
    }

    public String getTestCode() {
        return TestCode;
    }

    public void setTestCode(String testCode) {
        TestCode = testCode;
    }

    public void setDoctorSign(String doctorSign) {
        DoctorSign = doctorSign;
    }

    public String getIcName() {
        return IcName;
    }

    public void setIcName(String icName) {
        IcName = icName;
    }

    public String getCustLastName() {
        return CustLastName;
    }
}
