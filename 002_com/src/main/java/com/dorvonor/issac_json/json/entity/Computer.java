package com.dorvonor.issac_json.json.entity;

/**
 * User 示例实体引用的类型。
 */
public class Computer {
}
