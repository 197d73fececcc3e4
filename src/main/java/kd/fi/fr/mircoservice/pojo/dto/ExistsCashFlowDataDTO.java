package kd.fi.fr.mircoservice.pojo.dto;

/**
 * The tally company and period that existsCashFlowData asks about.
 */
public class ExistsCashFlowDataDTO {
    private Long orgId;
    private Long periodId;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getPeriodId() {
        return periodId;
    }

    public void setPeriodId(Long periodId) {
        this.periodId = periodId;
    }
}
