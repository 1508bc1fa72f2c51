package go.welnext.welnnext.Models;

/**
 * An appointment in the DC agent's completed list, as assigndCompletedList returns it.
 */
public class OldCaseCudtomerDetail {

    String CustomerFirstName;
    String CustomerLastName;
    String CustomerAddress;
    String CustomerMobile;
    String AppId;
    String ApplicationNumber;
    String CaseCode;
    String CaseId;
    String CreatedOn;
    String DcId;
    String Status;
    String VisitType;
    String VisitDateAndTime;

    public String getCustomerFirstName() {
        return CustomerFirstName;
    }

    public void setCustomerFirstName(String customerFirstName) {
        CustomerFirstName = customerFirstName;
    }

    public String getCustomerLastName() {
        return CustomerLastName;
    }

    public void setCustomerLastName(String customerLastName) {
        CustomerLastName = customerLastName;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        CustomerAddress = customerAddress;
    }

    public String getCustomerMobile() {
        return CustomerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        CustomerMobile = customerMobile;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getApplicationNumber() {
        return ApplicationNumber;
    }

    public void setApplicationNumber(String applicationNumber) {
        ApplicationNumber = applicationNumber;
    }

    public void setCaseCode(String caseCode) {
        CaseCode = caseCode;
    }

    public void setCaseId(String caseId) {
        CaseId = caseId;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setDcId(String dcId) {
        DcId = dcId;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getVisitType() {
        return VisitType;
    }

    public void setVisitType(String visitType) {
        VisitType = visitType;
    }

    public String getVisitDateAndTime() {
        return VisitDateAndTime;
    }

    public void setVisitDateAndTime(String visitDateAndTime) {
        VisitDateAndTime = visitDateAndTime;
    }
}
