/*
 * Holds a delivery slot's id, label and cutoff time, plus a selected flag that only the client
 * sets. clone makes a field-by-field copy.
 */
package com.welvavia.yilanclient.dto.order;

/**
 * 配送时间段。Each day's list holds its own clone, so marking a period selected on one day leaves
 * the other days alone.
 */
public class DistributionTimePeriod implements Cloneable {

    private long id;
    private String timePeriod;//显示的时间段文字
    /**
     * Today's period stays open while the current time is not past maxHour:maxMinute.
     */
    private int maxHour;
    /**
     * For example, maxHour 17 with maxMinute 30 keeps today's slot open at 17:30 but not at 17:31.
     */
    private int maxMinute;
    private boolean selectedTimePeriod;//客户端选中状态

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public int getMaxHour() {
        return maxHour;
    }

    public void setMaxHour(int maxHour) {
        this.maxHour = maxHour;
    }

    public int getMaxMinute() {
        return maxMinute;
    }

    public void setMaxMinute(int maxMinute) {
        this.maxMinute = maxMinute;
    }

    public boolean isSelectedTimePeriod() {
        return selectedTimePeriod;
    }

    public void setSelectedTimePeriod(boolean selectedTimePeriod) {
        this.selectedTimePeriod = selectedTimePeriod;
    }

    @Override
    public DistributionTimePeriod clone() {
        try {
            // Object.clone copies every field. The fields are primitives or an immutable String,
            // so the copy shares nothing mutable with the original.
            return (DistributionTimePeriod) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable, so it is turned into an
            // AssertionError rather than a checked exception.
            throw new AssertionError(e);
        }
    }
}
