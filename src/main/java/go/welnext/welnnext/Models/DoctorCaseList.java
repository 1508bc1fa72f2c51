package go.welnext.welnnext.Models;

import java.io.Serializable;

/**
 * This class implements Serializable and holds only String fields, so the whole object serializes.
 * Adding a field of a non-serializable type would make serialization throw
 * NotSerializableException.
 */
public class DoctorCaseList implements Serializable {
    /**
     * No serialVersionUID is declared, so one is computed from the class shape. Adding, removing
     * or retyping a field changes it, and data serialized before the change then fails to
     * deserialize.
     */
    String applicationNumber;
    String caseId;
    String insuranceCompanyId;
    String interTest;
    String appointmentId;
    /**
     * Case and appointment statuses are text; compare with equals, since == compares references.
     */
    String caseStatus;
    String appointmentStatus;
    String doctorId;
    String caseType;
    String firstName;
    String icName;
    String interType;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getInsuranceCompanyId() {
        return insuranceCompanyId;
    }

    public void setInsuranceCompanyId(String insuranceCompanyId) {
        this.insuranceCompanyId = insuranceCompanyId;
    }

    public String getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
    }

    public String getApplicationNumber() {
        return applicationNumber;
    }

    public void setApplicationNumber(String applicationNumber) {
        this.applicationNumber = applicationNumber;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getIcName() {
        return icName;
    }

    public void setIcName(String icName) {
        this.icName = icName;
    }
    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getInterType() {
        return interType;
    }

    public void setInterType(String interType) {
        this.interType = interType;
    }

    public String getInterTest() {
        return interTest;
    }

    public void setInterTest(String interTest) {
        this.interTest = interTest;
    }
}
