package kd.fi.fr.mircoservice.validator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.fi.fr.mircoservice.pojo.dto.ExistsCashFlowDataDTO;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks the JSON parameters of the manual tally services and turns them into DTOs.
 */
public class ManualTallyValidator {

    /**
     * Parses {"orgId":…,"periodId":…}; a blank or unparsable text, or a missing key, throws a
     * KDBizException saying what is wrong.
     */
    public static ExistsCashFlowDataDTO validateExistsCashFlowDataAndTransferDTO(String jsonParams) {
        if (StringUtils.isBlank(jsonParams)) {
            throw new KDBizException(ResManager.loadKDString("入参不能为空。", "ManualTallyValidator_0", "fi-fr-mservice", new Object[0]));
        }
        ExistsCashFlowDataDTO dto;
        try {
            dto = JSON.parseObject(jsonParams, ExistsCashFlowDataDTO.class);
        } catch (JSONException e) {
            throw new KDBizException(ResManager.loadKDString("入参不是合法的JSON：", "ManualTallyValidator_1", "fi-fr-mservice", new Object[0]) + jsonParams);
        }
        if (dto == null || dto.getOrgId() == null) {
            throw new KDBizException(ResManager.loadKDString("入参缺少orgId。", "ManualTallyValidator_2", "fi-fr-mservice", new Object[0]));
        }
        if (dto.getPeriodId() == null) {
            throw new KDBizException(ResManager.loadKDString("入参缺少periodId。", "ManualTallyValidator_3", "fi-fr-mservice", new Object[0]));
        }
        return dto;
    }
}
