/*
 * A single suggested search word in an object of its own, as listed by SearchPromptReply.
 */
package com.welvavia.yilanclient.dto.search;

/**
 * 搜索热词。
 */
public class SearchPrompt {

    private String prompt;

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
