package com.vp.fever.util;

//disease name lists
public final class DiseaseLists
{
	/**
	 * Several names appear in more than one list, so renaming a disease means editing every list
	 * that holds it. Otherwise code that compares these strings will match it in some lists and
	 * miss it in others.
	 */
	public final static  String[] tirednessCauses = 
	{ 
			"急性支气管炎",
			"流行性感冒",
			"普通感冒",
			"白血病",
			"扁桃体炎",
			"伤寒",
			"腺热病",
			"猩红热"
	};
	public final static String[] chestPainCauses =
	{
			"肺炎",
			"急性支气管炎",
			"小儿风湿热",
			"淋巴瘤"
	};
	public final static String[] poorAppetiteCauses =
	{
			"肺炎",
			"肠炎",
			"败血病",
			"幼儿急疹",
			"伤寒",
			"急性胃肠炎",
			"小儿阑尾炎",
			"急性中耳炎",
			"暑热症",
			"流行性感冒",
			"麻疹"
	};
	public final static String[] stomachAcheCauses =
	{
			"肺炎",
			"伤寒",
			"急性胃肠炎",
			"小儿阑尾炎",
			"胆囊炎",
			"积食"
	};
	public final static String[] vomitingCauses =
	{
			"肺炎",
			"败血病",
			"急性胃肠炎",
			"猩红热",
			"急性中耳炎",
			"手足口病",
			"积食",
			"小儿阑尾炎",
			"流行性感冒",
			"麻疹",
			"胆囊炎"
	};
	public final static String[] shiveringCauses = 
	{
		 "肺炎",
		 "败血病"
	};
	public final static String[] nauseaCauses = 
	{
			"肺炎",
			"败血病",
			"伤寒",
			"急性胃肠炎",
			"小儿阑尾炎",
			"小儿风湿热",
			"胆囊炎",
			"积食",
			"流行性感冒",
			"麻疹"
	};
	public final static String[] rashCauses =
	{
			"败血病",
			"幼儿急疹",
			"小儿风湿热",
			"伤寒",
			"幼年类风湿性关节炎",
			"川崎病",
			"手足口病",
			"麻疹",
			"猩红热",
			"淋巴瘤",
			"登革热",
			"暑热症"
	};
	public final static String[] irritabilityCauses =
	{
			"幼儿急疹",
			"普通感冒",
			"小儿风湿热",
			"麻疹"
	};
	public final static String[] suddenHighFeverCauses =
	{
			"幼儿急疹",
			"高热惊厥",
			"暑热症",
			"手足口病",
			"扁桃体炎",
			"小儿阑尾炎"
	};
	public final static String[] weightLossCauses =
	{
			"白血病",
			"淋巴瘤"
	};
	public final static String[] dizzinessCauses =
	{
			"中暑",
			"小儿风湿热"
	};
	public final static String[] earPainCauses =
	{
			"急性中耳炎",
			"腮腺炎"
	};
	public final static String[] jointPainCauses =
	{
			"流行性感冒",
			"幼年类风湿性关节炎",
			"化脓性关节炎",
			"败血病"
	};
	public final static String[] redTongueCauses =
	{
			"川崎病",
			"猩红热"
	};
	/**
	 * Order inside each array is kept exactly as written. Nothing here sorts the names or removes
	 * duplicates, so a caller that shows a list in order shows it as listed.
	 */
	public final static String[] runnyNoseCauses =
	{
			"普通感冒",
			"急性支气管炎",
			"肺炎",
			"急性鼻窦炎",
			"流行性感冒"
	};
	public final static String[] coughCauses =
	{
			"普通感冒",
			"咽喉炎",
			"肺炎",
			"幼儿急疹",
			"流行性感冒",
			"肺结核",
			"急性中耳炎",
			"手足口病",
			"白血病",
			"淋巴瘤",
			"伤寒"
	};
	public final static String[] muscleAchesCauses =
	{
			"普通感冒",
			"流行性感冒",
			"腺热病"
	};
	public final static String[] headacheCauses =
	{
			"咽喉炎",
			"急性支气管炎",
			"急性鼻窦炎",
			"流行性感冒",
			"猩红热",
			"中暑",
			"登革热",
			"手足口病"
	};
	public final static String[] hoarseVoiceCauses =
	{
			"咽喉炎",
			"急性支气管炎",
			"普通感冒"
	};
	public final static String[] chillsCauses =
	{
			"咽喉炎",
			"化脓性关节炎",
			"急性支气管炎",
			"普通感冒",
			"胆囊炎",
			"扁桃体炎",
			"肺炎",
			"猩红热"
	};
	public final static String[] nightSweatsCauses =
	{
			"肺炎",
			"肺结核",
			"手足口病",
			"淋巴瘤"
	};
	public final static String[] thirstAndUrineCauses =
	{
			"败血病",
			"暑热症"
	};
	public final static String[] swollenLiverSpleenCauses =
	{
			"腺热病",
			"川崎病",
			"白血病",
			"淋巴瘤",
			"登革热"
	};
	public final static String[] redEyesCauses =
	{
			"川崎病",
			"麻疹"
	};
	public final static String[] strawberryTongueCauses =
	{
			"扁桃体炎",
			"猩红热"
	};
	public final static String[] swollenGlandsCauses =
	{
			"扁桃体炎",
			"淋巴结炎",
			"登革热",
			"腺热病"
	};
	public final static String[] diarrhoeaCauses =
	{
			"急性胃肠炎",
			"肠炎"
	};
	public final static String[] hotDrySkinCauses =
	{
			"普通感冒",
			"扁桃体炎",
			"中暑"
	};
	public final static String[] soreThroatCauses =
	{
			"咽喉炎",
			"扁桃体炎"
	};
	public final static String[] stuffyNoseCauses =
	{
			"普通感冒",
			"咽喉炎",
			"扁桃体炎",
			"肺炎"
	};
	public final static String[] drySkinCauses =
	{
			"咽喉炎",
			"暑热症",
			"中暑"
	};
	/**
	 * Some lists hold a single name. Each list is still an array, so code that loops over a list
	 * works the same whatever its length.
	 */
	public final static String[] bleedingGumsCauses =
	{
			"登革热"
	};
	public final static String[] cryingCauses =
	{
			"咽喉炎",
			"扁桃体炎",
			"急性支气管炎",
			"肺炎",
			"幼儿急疹",
			"流行性感冒",
			"手足口病",
			"麻疹",
			"腮腺炎",
			"登革热"
	};
	public final static String[] paleSkinBruisesCauses =
	{
			"白血病"
	};
	public final static String[] badBreathCauses =
	{
			"肠炎",
			"积食"
	};
	public final static String[] earPullingCauses =
	{
			"急性中耳炎"
	};
	public final static String[]  dryThroatCauses=
	{
			"咽喉炎"
	};
	public final static String[] wheezingCauses =
	{
			"急性支气管炎"
	};
	public final static String[] paleFaceCauses =
	{
			"肺炎",
			"白血病",
			"淋巴瘤",
			"肠炎",
			"急性胃肠炎",
			"手足口病",
			"伤寒"
	};

}
