/*
 * Copies the stored "badyInfo" string into a new BabyInfo row in the baby database.
 */
package com.vp.fever;

import com.vp.fever.model.BabyInfo;
import com.vp.fever.util.PrefsUtil;

final class SaveBabyInfoRunnable implements Runnable {
    final MainActivity activity;

    SaveBabyInfoRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // The fields are '&'-separated in this order: name, age, sex, birthday, height,
            // weight, child id. A missing preference (null) or fewer than seven fields throws, and
            // the catch then skips the save entirely.
            String badyInfo = PrefsUtil.getStringPref(activity, "badyInfo", null);
            BabyInfo babyInfo = new BabyInfo();
            babyInfo.setChildId(badyInfo.split("&")[6]);
            babyInfo.setName(badyInfo.split("&")[0]);
            babyInfo.setSex(badyInfo.split("&")[2]);
            babyInfo.setHeight(badyInfo.split("&")[4]);
            babyInfo.setBirthday(badyInfo.split("&")[3]);
            babyInfo.setAge(badyInfo.split("&")[1]);
            babyInfo.setWeight(badyInfo.split("&")[5]);
            // A new row always gets status "0" and is marked checked at position "1".
            babyInfo.setStatus("0");
            babyInfo.setIsChecked("1");
            babyInfo.setPosition("1");
            activity.babyDao.addBaby(babyInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
