/*
 * Pairs a status code with the list of SearchPrompt entries.
 */
package com.welvavia.yilanclient.dto.search;

import java.util.List;

/**
 * The hot words shown on the search page.
 */
public class SearchPromptReply {

    private int code;
    /**
     * Stays null unless it is filled. Each entry wraps one string rather than being the string
     * itself.
     */
    private List<SearchPrompt> searchPromptList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SearchPrompt> getSearchPromptList() {
        return searchPromptList;
    }

    public void setSearchPromptList(List<SearchPrompt> searchPromptList) {
        this.searchPromptList = searchPromptList;
    }
}
