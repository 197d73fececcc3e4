/*
 * Looks up the accounting-dimension values of manual tally bill entries by entry ID and returns,
 * for each entry, a map from each dimension's flex field to its value. Both public methods query
 * fr_manualtallybill and turn the rows into Asstact records, skipping rows without a sub-entry id.
 * parseToMap then resolves each value: base-data and assistant-data IDs become master IDs where
 * one exists, and other kinds keep their text. getEntryMainAsstact reads the main dimension
 * entries instead and also copies the cash-flow amount, currency and original amount into each
 * entry's map. All inserts go through put, which creates an entry's inner map on first use.
 */
package kd.fi.fr.mservice;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * @description: 对外接口实现类
 */
public class ManualTallyDataServiceImpl implements ManualTallyDataService {

    private static final Log log = LogFactory.getLog(ManualTallyDataServiceImpl.class);
    /**
     * Columns for the ordinary dimension sub-entries; every alias here is read by name in
     * dataSet2AsstactList, so renaming one breaks the parsing.
     */
    private String asstactSelectFields = "tallyentryentity.id as entryid,tallyentryentity.asstactentry.id as subentryid,tallyentryentity.asstactentry.value_id as valueid,tallyentryentity.asstactentry.fieldname.valuetype as valuetype,tallyentryentity.asstactentry.fieldname.flexfield as flexfield,tallyentryentity.asstactentry.fieldname.valuesource.number as sourcenumber,tallyentryentity.asstactentry.txtval as txtval";
    /**
     * Same aliases as asstactSelectFields, but taken from the main dimension sub-entries, plus
     * the three cash-flow columns that appendCashFlowFields reads.
     */
    private String mainAsstactSelectFields = "tallyentryentity.id as entryid,tallyentryentity.maincfamount as maincfamount,tallyentryentity.cashflowcurrency_id as cashflowcurrencyid,tallyentryentity.maincforiamount as maincforiamount,tallyentryentity.mainasstactentry.id as subentryid,tallyentryentity.mainasstactentry.mainvalue_id as valueid,tallyentryentity.mainasstactentry.mainfieldname.valuetype as valuetype,tallyentryentity.mainasstactentry.mainfieldname.flexfield as flexfield,tallyentryentity.mainasstactentry.mainfieldname.valuesource.number as sourcenumber,tallyentryentity.mainasstactentry.maintxtval as txtval";

    /**
     *  按分录ID查询 fr_manualtallybill 分录的核算维度信息
     * @param entryid 分录ID集合
     * @return 分录ID到核算维度值的映射
     */
    @Override
    public Map<Long, Map<String,Object>> getEntryAsstact(Set<Long> entryid) {
        log.info(ResManager.loadKDString(
                String.format("开始调用ManualTallyDataServiceImpl#getEntryAsstact接口，入参%s。",
                        StringUtils.join(entryid)), "ManualTallyDataServiceImpl_0", "fi-fr-mservice", new Object[0]));
        Map<Long, Map<String,Object>> map;
        // Several rows can share an entry ID; parseToMap merges them into one inner map keyed by
        // flex field.
        DataSet dataSet = QueryServiceHelper.queryDataSet("getEntryAsstact",
                "fr_manualtallybill",
                asstactSelectFields,
                new QFilter("tallyentryentity.id", "in", entryid).toArray(), null);
        // The dataset is closed once parsing has read it; an empty result gives an immutable empty
        // map.
        try (dataSet){
            map = parseToMap(dataSet2AsstactList(dataSet));
        }
        log.info(ResManager.loadKDString(
                String.format("调用ManualTallyDataServiceImpl#getEntryAsstact结束，返回值：%s。",
                        JSONObject.toJSON(map).toString()),
                "ManualTallyDataServiceImpl_1",
                "fi-fr-mservice",
                new Object[0]));
        return map;
    }

    /**
     *  按分录ID查询 fr_manualtallybill 分录的主核算维度信息及现金流量信息
     *
     * @param entryid 分录ID集合
     * @return 分录ID到核算维度值（优先为master的主键值）、现金流量金额、现金流量币别、现金流量原币金额的映射
     */
    @Override
    public Map<Long, Map<String, Object>> getEntryMainAsstact(Set<Long> entryid) {
        log.info(ResManager.loadKDString(
                String.format("开始调用ManualTallyDataServiceImpl#getEntryMainAsstact接口，入参%s。",
                        StringUtils.join(entryid)), "ManualTallyDataServiceImpl_2", "fi-fr-mservice", new Object[0]));
        Map<Long, Map<String,Object>> map;
        DataSet dataSet = QueryServiceHelper.queryDataSet("getEntryMainAsstact",
                "fr_manualtallybill",
                mainAsstactSelectFields,
                new QFilter("tallyentryentity.id", "in", entryid).toArray(), null);
        // The copy is taken before the first pass reads the rows, so appendCashFlowFields has its
        // own dataset to iterate.
        DataSet dataSetCashFlow = dataSet.copy();
        try (dataSet; dataSetCashFlow) {
            map = parseToMap(dataSet2AsstactList(dataSet));
            // Runs after parseToMap, so the cash-flow keys are added to inner maps that already hold
            // the dimension values; an entry whose dimension values were all dropped still gets a map
            // holding just the cash-flow keys.
            appendCashFlowFields(dataSetCashFlow, map);
        }
        log.info(ResManager.loadKDString(
                String.format("调用ManualTallyDataServiceImpl#getEntryMainAsstact接口结束，返回值：%s。",
                        JSONObject.toJSON(map).toString()),
                "ManualTallyDataServiceImpl_3",
                "fi-fr-mservice",
                new Object[0]));
        return map;
    }

    /**
     * 转为Asstact列表
     * 过滤掉非核算维度数据
     */
    private List<Asstact> dataSet2AsstactList(DataSet dataSet) {
        List<Asstact> list = new ArrayList<>(16);
        for (Row row : dataSet) {
            String valuetype = row.getString("valuetype");
            String flexfield = row.getString("flexfield");
            String sourcenumber = row.getString("sourcenumber");
            Long valueid = row.getLong("valueid");
            String txtval = row.getString("txtval");
            Long entryid = row.getLong("entryid");
            Long subentryid = row.getLong("subentryid");
            // Rows without a sub-entry (id null or 0) carry no dimension and are left out, so an
            // entry with no dimensions is absent from the result.
            if(subentryid!=null && subentryid!=0){
                list.add(new Asstact(valuetype, flexfield, sourcenumber, valueid, txtval, entryid));
            }
        }
        return list;
    }

    /**
     * <pre>
     *     附加现金流量相关字段
     * </pre>
     * @param dataSet dataSet
     * @param map     map
     */
    private void appendCashFlowFields(DataSet dataSet, Map<Long, Map<String,Object>> map) {
        for (Row row : dataSet) {
            BigDecimal maincfamount = row.getBigDecimal("maincfamount");
            Long cashflowcurrencyid = row.getLong("cashflowcurrencyid");
            BigDecimal maincforiamount = row.getBigDecimal("maincforiamount");
            Long entryid = row.getLong("entryid");
            Long subentryid = row.getLong("subentryid");
            // This is the same sub-entry filter as in dataSet2AsstactList: when that list was
            // empty, parseToMap returned Collections.emptyMap(), and this filter ensures no put is
            // then attempted on it. Rows of the same entry write the same keys again, so the last
            // row's values remain.
            if(subentryid!=null && subentryid!=0){
                put(map,entryid,"maincfamount",maincfamount);
                put(map,entryid,"cashflowcurrencyid",cashflowcurrencyid);
                put(map,entryid,"maincforiamount",maincforiamount);
            }
        }
    }

    private Map<Long, Map<String,Object>> parseToMap(List<Asstact> list) {
        // Empty input returns an immutable map, so callers must not add to it.
        if (list == null || list.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<Long, Map<String,Object>> map = new LinkedHashMap<>(16);
        for (Asstact asstact : list) {
            String valueType = asstact.valueType;
            String flexfield = asstact.flexfield;
            // 核算维度值主键
            Long id = asstact.valueId;
            // Value types "1" and "2" hold an ID that is resolved to a master ID; any other type
            // stores the row's text value.
            if ("1".equals(valueType) || "2".equals(valueType)) {
                String baseFieldType = asstact.sourceNumber;
                DynamicObject dyo = null;
                if ("1".equals(valueType)) {
                    // An ID of null or 0 is not loaded, so dyo stays null and the dimension is
                    // dropped with an error log below.
                    if (id != null && id != 0) {
                        dyo = BusinessDataServiceHelper.loadSingle(id, baseFieldType);
                    }
                } else {
                    // For type "2", only the masterid column is queried from
                    // bos_assistantdata_detail, using the row's ID.
                    dyo = QueryServiceHelper.queryOne("bos_assistantdata_detail", "masterid", new QFilter[]{new QFilter("id", "=", id)});
                }
                if (dyo != null) {
                    // Example: entry 100, flex field f1 and ID 5 whose record has masterid 9 give
                    // {100={f1=9}}; if masterid is 0 or the record has no masterid property, 5
                    // itself is stored.
                    Long masterId = 0L;
                    if (dyo.containsProperty("masterid")) {
                        masterId= dyo.getLong("masterid");
                    }
                    if(masterId != 0L){
                        put(map,asstact.entryId,flexfield,masterId);
                    }else{
                        log.info(ResManager.loadKDString(
                                String.format("在核算维度类型为“%1$s”时，成员ID值为%2$s的数据masterid为0，需直接传对应的主键。",
                                        asstact.sourceNumber,
                                        asstact.valueId),
                                "ManualTallyDataServiceImpl_4",
                                "fi-fr-mservice",
                                new Object[0]
                        ));
                        put(map,asstact.entryId,flexfield,id);
                    }
                } else {
                    // When no record is found, nothing is stored for this flex field, so the
                    // entry's map lacks that dimension.
                    log.error(ResManager.loadKDString(
                            String.format("在核算维度类型为“%1$s”时，成员ID值为%2$s的数据不存在，生成凭证时将去掉该核算维度值。",
                                    asstact.sourceNumber,
                                    asstact.valueId),
                            "ManualTallyDataServiceImpl_5",
                            "fi-fr-mservice",
                            new Object[0]
                    ));
                }
            }else{
                put(map,asstact.entryId, flexfield,asstact.text);
            }
        }
        return map;
    }

    /**
     * Adds one flex field value under an entry, creating the entry's LinkedHashMap on first use; a
     * repeated flex field for the same entry overwrites the earlier value.
     */
    private void put(@NotNull Map<Long, Map<String,Object>> map, Long entryId,String flexfield,Object value){
        Map<String, Object> objectMap = map.get(entryId);
        if(objectMap!=null){
            objectMap.put(flexfield,value);
        }else{
            objectMap = new LinkedHashMap<>(16);
            objectMap.put(flexfield,value);
            map.put(entryId,objectMap);
        }
    }

    /**
     * One dimension row as read from the dataset, holding what parseToMap needs to resolve and
     * store a single value.
     */
    private static class Asstact {
        String valueType;
        String flexfield;
        String sourceNumber;
        Long valueId;
        String text;
        Long entryId;

        public Asstact(String valueType, String flexfield, String sourceNumber, Long valueId, String text, Long entryId) {
            this.valueType = valueType;
            this.flexfield = flexfield;
            this.sourceNumber = sourceNumber;
            this.valueId = valueId;
            this.text = text;
            this.entryId = entryId;
        }
    }
}
