/*
 * One step of an order's progress, with its title, the time it happened and a hint for the next
 * action.
 */
package com.welvavia.yilanclient.dto.order;

/**
 * One step in an order's history. id is an OrderStatusValue id.
 */
public class OrderStatusDto {

    /**
     * An int status id rather than text, so it can be compared or switched on directly, while
     * title carries its display wording.
     */
    private int id;
    private String title;
    private String occurTime;
    /**
     * 下一步操作的提示文字
     */
    private String nextAction;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public String getNextAction() {
        return nextAction;
    }

    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }
}
