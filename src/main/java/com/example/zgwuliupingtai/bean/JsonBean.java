package com.example.zgwuliupingtai.bean;

/**
 * 省份条目（地址选择的一级数据）；ModIficationCompanyInformationActivity 只声明了它的列表，未读取任何字段
 */
public class JsonBean {
}
