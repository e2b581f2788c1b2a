/*
 * Turns one promotion-day JSON object into time slots and their products, working out display
 * values for each product along the way. Each TimeBOs builds its Prods list before it formats its
 * own start time. So by the time the outer loop in PromotionDateBO runs, every product already has
 * time, isBegun, isSeckill and dateStr set. The outer constructor then copies its today flag into
 * each product of each slot. Every product therefore carries the day, slot and product flags
 * itself, without links back to its parents.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PromotionDateBO {
    public String dateStr;
    public boolean today;
    public List<TimeBOs> timeBOsList;

    /**
     * The loop runs only after parse and parseArrays. It copies whatever today holds at that point
     * into every product of every slot, replacing any isToday the products read from their own
     * JSON.
     */
    public PromotionDateBO(JSONObject jo) {
        JsonParseUtils.parse(jo, this);
        timeBOsList = JsonParseUtils.parseArrays(jo, "timeBOs", TimeBOs.class);
        for (TimeBOs tbos : timeBOsList) {
            for (Prods prods : tbos.prodsList) {
                prods.isToday = today;
            }
        }
    }

    public static class TimeBOs {
        public long startTime;
        public long endTime;
        public String startTimeStr;
        public String endTimeStr;
        public List<Prods> prodsList;
        public int status;
        public boolean checked;

        public TimeBOs(JSONObject jo) {
            JsonParseUtils.parse(jo, this);
            prodsList = JsonParseUtils.parseArrays(jo, "prods", Prods.class);
            // 取开始时间的小时、分钟
            Calendar calendar = Calendar.getInstance();
            // new Date treats startTime as milliseconds since the epoch. The Calendar from
            // getInstance uses the JVM's default time zone, so the same slot can show different
            // clock times in different zones.
            calendar.setTime(new Date(startTime));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // Only a status of exactly -1 marks the slot's products as not begun; any other value,
            // 0 included, sets isBegun true. Both branches write the same time string.
            if (status != -1) {
                for (Prods prods : prodsList) {
                    prods.isBegun = true;
                    String hourStr = "";
                    String minuteStr = "";
                    // Pads to two digits. Hour 9 with minute 5 gives "09" and "05", so time
                    // becomes "09:05"; hour 10 stays "10".
                    if (hour > 9)
                        hourStr = hour + "";
                    else
                        hourStr = "0" + hour;

                    if (minute > 9)
                        minuteStr = minute + "";
                    else
                        minuteStr = "0" + minute;

                    // Every product in a slot gets the slot's start time, not a time from its own
                    // startTime field.
                    prods.time = hourStr + ":" + minuteStr;
                }
            } else {
                for (Prods prods : prodsList) {
                    prods.isBegun = false;
                    String hourStr = "";
                    String minuteStr = "";
                    if (hour > 9)
                        hourStr = hour + "";
                    else
                        hourStr = "0" + hour;

                    if (minute > 9)
                        minuteStr = minute + "";
                    else
                        minuteStr = "0" + minute;

                    prods.time = hourStr + ":" + minuteStr;
                }
            }

        }

    }

    public static class Prods {
        public String promStartTime;
        public String promEndTime;
        public String promId;
        public String prodId;
        public String prodName;
        public String prodUnit;
        public String prodAword;
        public String prodUrl;
        public String skuId;
        public String startPrice;
        public String lowestPrice;
        public String seckillPrice;
        public String originalPrice;
        public String stock;
        public long startTime;
        public long endTime;
        public String time;
        public boolean isBegun;
        /**
         * This initial value never survives, because the constructor always sets isSeckill from
         * startPrice.
         */
        public boolean isSeckill = true;    // true：秒杀；false：拼团
        /**
         * The constructor leaves this to parse. PromotionDateBO overwrites it afterwards with its
         * own today flag.
         */
        public boolean isToday; // true：抢购日为当天；false：抢购日不为当天
        public String dateStr;

        public Prods(JSONObject jo) {
            JsonParseUtils.parse(jo, this);

            // Any non-null startPrice marks the product as not a seckill one, so a null startPrice
            // is the only case that keeps isSeckill true.
            if (this.startPrice == null)
                isSeckill = true;
            else
                isSeckill = false;
            // Keeps the text before the first space as the date. For "2020-01-02 10:00" that is
            // "2020-01-02". A promStartTime with no space is kept whole, and a missing one leaves
            // dateStr as parsed.
            if (this.promStartTime != null) {
                int space = this.promStartTime.indexOf(" ");
                this.dateStr = space >= 0 ? this.promStartTime.substring(0, space) : this.promStartTime;
            }
        }

    }

}
