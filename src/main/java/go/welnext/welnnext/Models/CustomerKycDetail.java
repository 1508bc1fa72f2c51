package go.welnext.welnnext.Models;

/**
 * KYC result for one case, held as String fields. The fields have package access, so classes in
 * this package can read or change them without going through the accessors.
 */
public class CustomerKycDetail {
    String picMatchScore;
    String sourcePicPath;
    String targetPicPath;
    String videoPath;
    /**
     * Status values are Strings; test them with equals rather than ==.
     */
    String custKycStatus;
    String caseStatus;
    String appStatus;
    String reportStatus;
    /**
     * The creation time is text with no format enforced here. Comparing two values compares
     * characters, not points in time.
     */
    String createdAt;
    String custFirstName;
    String custLastName;
    String caseCode;
    String dcId;
    /**
     * Coordinates are stored as text. A caller needing numbers must parse lat and lon itself and
     * handle null or non-numeric values.
     */
    String lat;
    String lon;
    String cId;
    String appId;
    String  dcAgentId;

    public String getCaseCode() {
        return caseCode;
    }

    public void setCaseCode(String caseCode) {
        this.caseCode = caseCode;
    }

    public String getDcId() {
        return dcId;
    }

    public void setDcId(String dcId) {
        this.dcId = dcId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDcAgentId() {
        return dcAgentId;
    }

    public void setDcAgentId(String dcAgentId) {
        this.dcAgentId = dcAgentId;
    }


    public String getPicMatchScore() {
        return picMatchScore;
    }

    public void setPicMatchScore(String picMatchScore) {
        this.picMatchScore = picMatchScore;
    }

    public String getSourcePicPath() {
        return sourcePicPath;
    }

    public void setSourcePicPath(String sourcePicPath) {
        this.sourcePicPath = sourcePicPath;
    }

    public String getTargetPicPath() {
        return targetPicPath;
    }

    public void setTargetPicPath(String targetPicPath) {
        this.targetPicPath = targetPicPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCustKycStatus() {
        return custKycStatus;
    }

    public void setCustKycStatus(String custKycStatus) {
        this.custKycStatus = custKycStatus;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public String getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(String reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
    }

    public String getCustFirstName() {
        return custFirstName;
    }

    public void setCustFirstName(String custFirstName) {
        this.custFirstName = custFirstName;
    }

    public String getCustLastName() {
        return custLastName;
    }

    public void setCustLastName(String custLastName) {
        this.custLastName = custLastName;
    }
}
