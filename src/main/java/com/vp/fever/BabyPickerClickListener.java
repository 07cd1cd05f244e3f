/*
 * Handles the cancel and OK buttons of the picker popups in AddBadyActivty. The stored addItemKey
 * preference tells which field is being edited: keys 1 and 2 (age, sex) use choicePopup, and the
 * others use heightWeightPopup. OK copies the selection into both the shown label and the raw
 * value, and both buttons then dismiss the popup that matches the key.
 */
package com.vp.fever;

import android.view.View;

import com.vp.fever.util.PrefsUtil;

final class BabyPickerClickListener implements View.OnClickListener {
	
	final AddBadyActivty activity;
	
	BabyPickerClickListener(AddBadyActivty activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		
		// If no key is stored, the default -1 matches no OK branch, and dismissal falls to
		// heightWeightPopup.
		int itemKey = PrefsUtil.getIntPref(activity, "addItemKey", -1);
		
		switch(view.getId()){
		case R.id.canclebtn:
			if (1 == itemKey || 2 == itemKey) {
				// 关闭numberpopup
				activity.choicePopup.dismiss();
			}else{
				// 关闭numberpopup
				activity.heightWeightPopup.dismiss();
			}
			break;
		case R.id.okbtn:
			if (1 == itemKey){
				activity.age = new StringBuilder(String.valueOf(activity.choicePopup.getSelectedValue())).append("岁").toString();
				activity.age_et.setText(activity.age);
			}else if(2 == itemKey){
				activity.sexLabel = activity.choicePopup.getSelectedValue();
				if(activity.sexLabel.equals(activity.getString(R.string.man)) || activity.sexLabel==null){
					activity.sex_text.setText(activity.getString(R.string.man));
					// Sex is stored as "1" when the man label is picked and "0" for any other
					// label.
					activity.sex = "1";
				}else{
					activity.sex_text.setText(activity.getString(R.string.women));
					activity.sex = "0";
				}
			}else if(3 == itemKey){
				// Height joins value and type with no separator. Value 12 and type 5 give the
				// label "125cm" and the raw value "125".
				activity.heightLabel = new StringBuilder(String.valueOf(activity.heightWeightPopup.getSelectedValue())).append(activity.heightWeightPopup.getSelectedType()).append("cm").toString();
				activity.height_text.setText(activity.heightLabel);
				
				activity.height = new StringBuilder(String.valueOf(activity.heightWeightPopup.getSelectedValue())).append(activity.heightWeightPopup.getSelectedType()).toString();
			}else if(4 == itemKey){
				// Weight puts a dot between value and type. Value 3 and type 5 give the label
				// "3.5kg" and the raw value "3.5".
				activity.weightLabel = new StringBuilder(String.valueOf(activity.heightWeightPopup.getSelectedValue())).append(".").append(activity.heightWeightPopup.getSelectedType()).append("kg").toString();
				activity.weight_text.setText(activity.weightLabel);
				
				activity.weight = new StringBuilder(String.valueOf(activity.heightWeightPopup.getSelectedValue())).append(".").append(activity.heightWeightPopup.getSelectedType()).toString();
			}
			
			if (1 == itemKey || 2 == itemKey) {
				// 关闭numberpopup
				activity.choicePopup.dismiss();
			}else{
				// 关闭numberpopup
				activity.heightWeightPopup.dismiss();
			}
			break;
		default:
			break;
		}

	}

}
