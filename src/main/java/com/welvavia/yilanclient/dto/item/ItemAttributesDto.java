/*
 * Plain label and content holder with accessors and a toString.
 */
package com.welvavia.yilanclient.dto.item;

/**
 * 商品属性：一行「名称：内容」。
 */
public class ItemAttributesDto {

    private String label;//属性名称
    private String content;//属性内容

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Null fields print as null rather than throwing.
        return "ItemAttributesDto [label=" + label + ", content=" + content + "]";
    }
}
