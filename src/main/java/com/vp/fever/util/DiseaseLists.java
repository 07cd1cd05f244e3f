/*
 * Defines 40 public static string arrays of disease names, from one to twelve entries each, with
 * no methods or other state. The same name often appears in several arrays, and each array holds
 * its own copy of the literal, so renaming a disease means editing every array that lists it.
 * Every caller shares the same array objects, because final binds only the reference and not the
 * elements.
 */
package com.vp.fever.util;

//disease name lists
public final class DiseaseLists
{
	/**
	 * Eight names; 急性支气管炎 also appears in respiratoryIllnessNames, bronchitisOnlyNames and several
	 * other arrays.
	 */
	public final static  String[] acuteInfectionNames = 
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
	public final static String[] respiratoryIllnessNames =
	{
			"肺炎",
			"急性支气管炎",
			"小儿风湿热",
			"淋巴瘤"
	};
	/**
	 * Eleven names, the same size as feverIllnessNames and lungIllnessNames; the order here is
	 * only the order written, not sorted.
	 */
	public final static String[] commonIllnessNames =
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
	public final static String[] digestiveIllnessNames =
	{
			"肺炎",
			"伤寒",
			"急性胃肠炎",
			"小儿阑尾炎",
			"胆囊炎",
			"积食"
	};
	public final static String[] feverIllnessNames =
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
	public final static String[] bloodIllnessNames = 
	{
		 "肺炎",
		 "败血病"
	};
	public final static String[] mixedIllnessNames = 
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
	/**
	 * Twelve names, the longest array in the class.
	 */
	public final static String[] childhoodIllnessNames =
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
	public final static String[] shortIllnessNames =
	{
			"幼儿急疹",
			"普通感冒",
			"小儿风湿热",
			"麻疹"
	};
	public final static String[] pediatricFeverNames =
	{
			"幼儿急疹",
			"高热惊厥",
			"暑热症",
			"手足口病",
			"扁桃体炎",
			"小儿阑尾炎"
	};
	/**
	 * Two names; leukemiaOnlyNames holds only the first of them, 白血病.
	 */
	public final static String[] leukemiaNames =
	{
			"白血病",
			"淋巴瘤"
	};
	public final static String[] summerIllnessNames =
	{
			"中暑",
			"小儿风湿热"
	};
	public final static String[] earInfectionNames =
	{
			"急性中耳炎",
			"腮腺炎"
	};
	public final static String[] rareIllnessNames =
	{
			"流行性感冒",
			"幼年类风湿性关节炎",
			"化脓性关节炎",
			"败血病"
	};
	public final static String[] riverIllnessNames =
	{
			"川崎病",
			"猩红热"
	};
	/**
	 * Five names; 普通感冒 and 流行性感冒 here are also the first two entries of coldFluNames.
	 */
	public final static String[] coldSymptomNames =
	{
			"普通感冒",
			"急性支气管炎",
			"肺炎",
			"急性鼻窦炎",
			"流行性感冒"
	};
	public final static String[] lungIllnessNames =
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
	public final static String[] coldFluNames =
	{
			"普通感冒",
			"流行性感冒",
			"腺热病"
	};
	public final static String[] throatIllnessNames =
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
	public final static String[] respiratoryColdNames =
	{
			"咽喉炎",
			"急性支气管炎",
			"普通感冒"
	};
	public final static String[] kidneyIllnessNames =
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
	public final static String[] tuberculosisNames =
	{
			"肺炎",
			"肺结核",
			"手足口病",
			"淋巴瘤"
	};
	public final static String[] heatIllnessNames =
	{
			"败血病",
			"暑热症"
	};
	public final static String[] liverIllnessNames =
	{
			"腺热病",
			"川崎病",
			"白血病",
			"淋巴瘤",
			"登革热"
	};
	public final static String[] riverRashNames =
	{
			"川崎病",
			"麻疹"
	};
	public final static String[] scarletFeverNames =
	{
			"扁桃体炎",
			"猩红热"
	};
	public final static String[] arthritisNames =
	{
			"扁桃体炎",
			"淋巴结炎",
			"登革热",
			"腺热病"
	};
	public final static String[] enteritisNames =
	{
			"急性胃肠炎",
			"肠炎"
	};
	public final static String[] midsummerNames =
	{
			"普通感冒",
			"扁桃体炎",
			"中暑"
	};
	public final static String[] throatFeverNames =
	{
			"咽喉炎",
			"扁桃体炎"
	};
	public final static String[] pneumoniaNames =
	{
			"普通感冒",
			"咽喉炎",
			"扁桃体炎",
			"肺炎"
	};
	public final static String[] heatSummerNames =
	{
			"咽喉炎",
			"暑热症",
			"中暑"
	};
	/**
	 * One of five single-entry arrays, along with leukemiaOnlyNames, mumpsNames, throatOnlyNames
	 * and bronchitisOnlyNames, so index 0 is its only valid index.
	 */
	public final static String[] dengueNames =
	{
			"登革热"
	};
	/**
	 * Ten names; its 腮腺炎 appears elsewhere only in earInfectionNames.
	 */
	public final static String[] diseaseLargeNames =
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
	public final static String[] leukemiaOnlyNames =
	{
			"白血病"
	};
	public final static String[] digestiveDietNames =
	{
			"肠炎",
			"积食"
	};
	/**
	 * Its single entry, 急性中耳炎, is also listed in commonIllnessNames, feverIllnessNames,
	 * earInfectionNames and lungIllnessNames.
	 */
	public final static String[] mumpsNames =
	{
			"急性中耳炎"
	};
	public final static String[]  throatOnlyNames=
	{
			"咽喉炎"
	};
	public final static String[] bronchitisOnlyNames =
	{
			"急性支气管炎"
	};
	/**
	 * Seven names, the last array in the class; 伤寒 and 手足口病 here also appear in lungIllnessNames.
	 */
	public final static String[] anemiaNames =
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
