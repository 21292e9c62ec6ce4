/*
 * Holds seventy-one fixed integer sets as public static final int arrays, most of them followed by
 * int constants that name a position within that set. A reader picks an entry by pairing an array
 * with a constant that shares its number prefix, as in ATTRS_04[ATTRS_04_INDEX_19]. A constant is
 * meaningful only with its own array, because the same value often sits at different positions in
 * different sets. Every constant's value equals the number in its own name, and each set lists its
 * values in strictly ascending order, so inserting or removing a value moves every later position
 * and every later constant of that set with it. The final modifier fixes each array reference but
 * not its elements, so writing an element would change that set for every reader.
 */
package app.ids;

/**
 * Attribute sets for custom views, each followed by the index of its attributes within the set.
 */
public abstract class ResourceIds {

    /**
     * Nine values, and each of positions 0 to 8 has a constant below. The adjacent values
     * 2130969377 to 2130969379 sit at positions 5 to 7, while the first two of them reappear at
     * positions 10 and 11 of ATTRS_56. Sharing a value therefore does not mean sharing a position.
     */
    public static final int[] ATTRS_01=new int[] {
        16842964
        ,16843919
        ,16844096
        ,2130969041
        ,2130969072
        ,2130969377
        ,2130969378
        ,2130969379
        ,2130969792
        };

    /**
     * Each constant holds the position written in its name, so ATTRS_01_INDEX_0 selects 16842964
     * and ATTRS_01_INDEX_8 selects the last entry, 2130969792. Any index past 8 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_01_INDEX_0=0;
    public static final int ATTRS_01_INDEX_1=1;
    public static final int ATTRS_01_INDEX_2=2;
    public static final int ATTRS_01_INDEX_3=3;
    public static final int ATTRS_01_INDEX_4=4;
    public static final int ATTRS_01_INDEX_5=5;
    public static final int ATTRS_01_INDEX_6=6;
    public static final int ATTRS_01_INDEX_7=7;
    public static final int ATTRS_01_INDEX_8=8;

    /**
     * Four values, and no position constants follow, so its valid positions are 0 to 3 and nothing
     * in this class names them.
     */
    public static final int[] ATTRS_02=new int[] {
        2130969783
        ,2130969784
        ,2130969788
        ,2130969789
        };

    /**
     * Three consecutive values, 2130969373 to 2130969375, and each is covered by a constant below.
     */
    public static final int[] ATTRS_03=new int[] {
        2130969373
        ,2130969374
        ,2130969375
        };

    /**
     * ATTRS_03_INDEX_2 selects 2130969375, the last entry, because the set has no position 3.
     */
    public static final int ATTRS_03_INDEX_0=0;
    public static final int ATTRS_03_INDEX_1=1;
    public static final int ATTRS_03_INDEX_2=2;

    /**
     * Twenty-eight values: nineteen between 2130968641 and 2130968680 with gaps, then nine above
     * 2130969200. Every position has a constant, so inserting a value anywhere forces every
     * constant after it to be renumbered.
     */
    public static final int[] ATTRS_04=new int[] {
        2130968641
        ,2130968653
        ,2130968663
        ,2130968664
        ,2130968665
        ,2130968666
        ,2130968667
        ,2130968668
        ,2130968670
        ,2130968671
        ,2130968672
        ,2130968673
        ,2130968674
        ,2130968675
        ,2130968676
        ,2130968677
        ,2130968678
        ,2130968679
        ,2130968680
        ,2130969217
        ,2130969218
        ,2130969300
        ,2130969492
        ,2130969496
        ,2130969581
        ,2130969583
        ,2130970038
        ,2130970039
        };

    /**
     * Worked example: ATTRS_04_INDEX_18 selects 2130968680 and ATTRS_04_INDEX_19 selects
     * 2130969217, which marks the boundary between the two runs of values.
     */
    public static final int ATTRS_04_INDEX_0=0;
    public static final int ATTRS_04_INDEX_1=1;
    public static final int ATTRS_04_INDEX_2=2;
    public static final int ATTRS_04_INDEX_3=3;
    public static final int ATTRS_04_INDEX_4=4;
    public static final int ATTRS_04_INDEX_5=5;
    public static final int ATTRS_04_INDEX_6=6;
    public static final int ATTRS_04_INDEX_7=7;
    public static final int ATTRS_04_INDEX_8=8;
    public static final int ATTRS_04_INDEX_9=9;
    public static final int ATTRS_04_INDEX_10=10;
    public static final int ATTRS_04_INDEX_11=11;
    public static final int ATTRS_04_INDEX_12=12;
    public static final int ATTRS_04_INDEX_13=13;
    public static final int ATTRS_04_INDEX_14=14;
    public static final int ATTRS_04_INDEX_15=15;
    public static final int ATTRS_04_INDEX_16=16;
    public static final int ATTRS_04_INDEX_17=17;
    public static final int ATTRS_04_INDEX_18=18;
    public static final int ATTRS_04_INDEX_19=19;
    public static final int ATTRS_04_INDEX_20=20;
    public static final int ATTRS_04_INDEX_21=21;
    public static final int ATTRS_04_INDEX_22=22;
    public static final int ATTRS_04_INDEX_23=23;
    public static final int ATTRS_04_INDEX_24=24;
    public static final int ATTRS_04_INDEX_25=25;
    public static final int ATTRS_04_INDEX_26=26;
    /**
     * ATTRS_04_INDEX_27 is the highest valid position, one less than the array length of 28.
     */
    public static final int ATTRS_04_INDEX_27=27;

    /**
     * Sixteen values, the first of them 16843065, with no position constants after it. Valid
     * positions are 0 to 15.
     */
    public static final int[] ATTRS_05=new int[] {
        16843065
        ,2130969202
        ,2130969242
        ,2130969245
        ,2130969250
        ,2130969507
        ,2130969731
        ,2130969733
        ,2130969999
        ,2130970002
        ,2130970019
        ,2130970048
        ,2130970054
        ,2130970056
        ,2130970057
        ,2130970058
        };

    /**
     * Seventeen values, and each position is named by a constant. 2130969041 sits at position 2
     * here but at position 3 in ATTRS_01. Likewise 2130969595, 2130969597 and 2130969598 sit at
     * positions 13 to 15 here but at 18 to 20 in ATTRS_08.
     */
    public static final int[] ATTRS_06=new int[] {
        2130968619
        ,2130968661
        ,2130969041
        ,2130969106
        ,2130969107
        ,2130969108
        ,2130969109
        ,2130969110
        ,2130969111
        ,2130969112
        ,2130969206
        ,2130969502
        ,2130969573
        ,2130969595
        ,2130969597
        ,2130969598
        ,2130969662
        };

    /**
     * ATTRS_06_INDEX_2 selects 2130969041. Using ATTRS_01_INDEX_3 on this array instead would
     * return 2130969106, so a constant must stay paired with its own set.
     */
    public static final int ATTRS_06_INDEX_0=0;
    public static final int ATTRS_06_INDEX_1=1;
    public static final int ATTRS_06_INDEX_2=2;
    public static final int ATTRS_06_INDEX_3=3;
    public static final int ATTRS_06_INDEX_4=4;
    public static final int ATTRS_06_INDEX_5=5;
    public static final int ATTRS_06_INDEX_6=6;
    public static final int ATTRS_06_INDEX_7=7;
    public static final int ATTRS_06_INDEX_8=8;
    public static final int ATTRS_06_INDEX_9=9;
    public static final int ATTRS_06_INDEX_10=10;
    public static final int ATTRS_06_INDEX_11=11;
    public static final int ATTRS_06_INDEX_12=12;
    public static final int ATTRS_06_INDEX_13=13;
    public static final int ATTRS_06_INDEX_14=14;
    public static final int ATTRS_06_INDEX_15=15;
    public static final int ATTRS_06_INDEX_16=16;

    /**
     * Five values, but constants exist only for positions 0 and 2. Positions 1, 3 and 4 hold
     * 2130968908, 2130969690 and 2130969701.
     */
    public static final int[] ATTRS_07=new int[] {
        16843072
        ,2130968908
        ,2130969263
        ,2130969690
        ,2130969701
        };

    public static final int ATTRS_07_INDEX_0=0;
    /**
     * ATTRS_07_INDEX_2 selects 2130969263, the middle entry of the five.
     */
    public static final int ATTRS_07_INDEX_2=2;

    /**
     * Twenty-five values. The first five equal the first five of ATTRS_60 in the same order, so
     * positions 0 to 4 hold the same value in both sets.
     */
    public static final int[] ATTRS_08=new int[] {
        16843039
        ,16843040
        ,16843840
        ,2130968661
        ,2130968687
        ,2130968688
        ,2130968689
        ,2130968690
        ,2130968691
        ,2130968692
        ,2130968694
        ,2130968695
        ,2130968696
        ,2130968697
        ,2130969178
        ,2130969430
        ,2130969431
        ,2130969432
        ,2130969595
        ,2130969597
        ,2130969598
        ,2130969602
        ,2130969690
        ,2130969701
        ,2130969730
        };

    /**
     * Constants cover positions 0 to 22 and 24. Position 23, which holds 2130969701, has no
     * constant.
     */
    public static final int ATTRS_08_INDEX_0=0;
    public static final int ATTRS_08_INDEX_1=1;
    public static final int ATTRS_08_INDEX_2=2;
    public static final int ATTRS_08_INDEX_3=3;
    public static final int ATTRS_08_INDEX_4=4;
    public static final int ATTRS_08_INDEX_5=5;
    public static final int ATTRS_08_INDEX_6=6;
    public static final int ATTRS_08_INDEX_7=7;
    public static final int ATTRS_08_INDEX_8=8;
    public static final int ATTRS_08_INDEX_9=9;
    public static final int ATTRS_08_INDEX_10=10;
    public static final int ATTRS_08_INDEX_11=11;
    public static final int ATTRS_08_INDEX_12=12;
    public static final int ATTRS_08_INDEX_13=13;
    public static final int ATTRS_08_INDEX_14=14;
    public static final int ATTRS_08_INDEX_15=15;
    public static final int ATTRS_08_INDEX_16=16;
    public static final int ATTRS_08_INDEX_17=17;
    public static final int ATTRS_08_INDEX_18=18;
    public static final int ATTRS_08_INDEX_19=19;
    public static final int ATTRS_08_INDEX_20=20;
    public static final int ATTRS_08_INDEX_21=21;
    public static final int ATTRS_08_INDEX_22=22;
    /**
     * ATTRS_08_INDEX_24 selects the last entry, 2130969730.
     */
    public static final int ATTRS_08_INDEX_24=24;

    /**
     * Eleven consecutive values from 2130968747 to 2130968757, so the entry at position n is
     * 2130968747 plus n; for example, position 4 holds 2130968751. Only position 0 is given a
     * constant.
     */
    public static final int[] ATTRS_09=new int[] {
        2130968747
        ,2130968748
        ,2130968749
        ,2130968750
        ,2130968751
        ,2130968752
        ,2130968753
        ,2130968754
        ,2130968755
        ,2130968756
        ,2130968757
        };

    public static final int ATTRS_09_INDEX_0=0;

    /**
     * Forty-two values. Because the set is ascending, the seven smaller values from 16842804 to
     * 16843237 take positions 0 to 6 and the larger ones follow from position 7.
     */
    public static final int[] ATTRS_10=new int[] {
        16842804
        ,16842901
        ,16842904
        ,16842923
        ,16843039
        ,16843087
        ,16843237
        ,2130968767
        ,2130968768
        ,2130968772
        ,2130968773
        ,2130968776
        ,2130968777
        ,2130968778
        ,2130968780
        ,2130968781
        ,2130968782
        ,2130968783
        ,2130968784
        ,2130968785
        ,2130968786
        ,2130968791
        ,2130968792
        ,2130968793
        ,2130968795
        ,2130968811
        ,2130968812
        ,2130968813
        ,2130968814
        ,2130968815
        ,2130968816
        ,2130968817
        ,2130969058
        ,2130969203
        ,2130969221
        ,2130969226
        ,2130969665
        ,2130969690
        ,2130969701
        ,2130969736
        ,2130969919
        ,2130969934
        };

    /**
     * Constants cover every position except 2 (16842904) and 38 (2130969701). Worked example:
     * ATTRS_10_INDEX_37 selects 2130969690 and ATTRS_10_INDEX_39 selects 2130969736.
     */
    public static final int ATTRS_10_INDEX_0=0;
    public static final int ATTRS_10_INDEX_1=1;
    public static final int ATTRS_10_INDEX_3=3;
    public static final int ATTRS_10_INDEX_4=4;
    public static final int ATTRS_10_INDEX_5=5;
    public static final int ATTRS_10_INDEX_6=6;
    public static final int ATTRS_10_INDEX_7=7;
    public static final int ATTRS_10_INDEX_8=8;
    public static final int ATTRS_10_INDEX_9=9;
    public static final int ATTRS_10_INDEX_10=10;
    public static final int ATTRS_10_INDEX_11=11;
    public static final int ATTRS_10_INDEX_12=12;
    public static final int ATTRS_10_INDEX_13=13;
    public static final int ATTRS_10_INDEX_14=14;
    public static final int ATTRS_10_INDEX_15=15;
    public static final int ATTRS_10_INDEX_16=16;
    public static final int ATTRS_10_INDEX_17=17;
    public static final int ATTRS_10_INDEX_18=18;
    public static final int ATTRS_10_INDEX_19=19;
    public static final int ATTRS_10_INDEX_20=20;
    public static final int ATTRS_10_INDEX_21=21;
    public static final int ATTRS_10_INDEX_22=22;
    public static final int ATTRS_10_INDEX_23=23;
    public static final int ATTRS_10_INDEX_24=24;
    public static final int ATTRS_10_INDEX_25=25;
    public static final int ATTRS_10_INDEX_26=26;
    public static final int ATTRS_10_INDEX_27=27;
    public static final int ATTRS_10_INDEX_28=28;
    public static final int ATTRS_10_INDEX_29=29;
    public static final int ATTRS_10_INDEX_30=30;
    public static final int ATTRS_10_INDEX_31=31;
    public static final int ATTRS_10_INDEX_32=32;
    public static final int ATTRS_10_INDEX_33=33;
    public static final int ATTRS_10_INDEX_34=34;
    public static final int ATTRS_10_INDEX_35=35;
    public static final int ATTRS_10_INDEX_36=36;
    public static final int ATTRS_10_INDEX_37=37;
    public static final int ATTRS_10_INDEX_39=39;
    public static final int ATTRS_10_INDEX_40=40;
    /**
     * ATTRS_10_INDEX_41 selects the last entry, 2130969934, and an index of 42 would be out of
     * bounds.
     */
    public static final int ATTRS_10_INDEX_41=41;

    /**
     * Seven values, and each is named by a constant. 2130969687 and 2130969749 sit at positions 4
     * and 6 here, while ATTRS_33 holds the same two at positions 4 and 7. As a result,
     * ATTRS_11_INDEX_6 and ATTRS_33_INDEX_7 reach one value through different numbers.
     */
    public static final int[] ATTRS_11=new int[] {
        2130968766
        ,2130968787
        ,2130968788
        ,2130968789
        ,2130969687
        ,2130969748
        ,2130969749
        };

    public static final int ATTRS_11_INDEX_0=0;
    public static final int ATTRS_11_INDEX_1=1;
    public static final int ATTRS_11_INDEX_2=2;
    public static final int ATTRS_11_INDEX_3=3;
    public static final int ATTRS_11_INDEX_4=4;
    public static final int ATTRS_11_INDEX_5=5;
    public static final int ATTRS_11_INDEX_6=6;

    /**
     * Five values between 2130969241 and 2130969249 with gaps, and no constants. Valid positions
     * are 0 to 4.
     */
    public static final int[] ATTRS_12=new int[] {
        2130969241
        ,2130969244
        ,2130969246
        ,2130969248
        ,2130969249
        };

    /**
     * Two values, 2130968807 at position 0 and 2130968810 at position 1, and both are named below.
     */
    public static final int[] ATTRS_13=new int[] {
        2130968807
        ,2130968810
        };

    public static final int ATTRS_13_INDEX_0=0;
    public static final int ATTRS_13_INDEX_1=1;

    /**
     * Three values. The middle one, 2130969464, is also the only entry of ATTRS_52, where it sits
     * at position 0 rather than 1.
     */
    public static final int[] ATTRS_14=new int[] {
        2130968808
        ,2130969464
        ,2130969688
        };

    public static final int ATTRS_14_INDEX_0=0;
    public static final int ATTRS_14_INDEX_1=1;
    public static final int ATTRS_14_INDEX_2=2;

    /**
     * Thirty-three values, with a constant for each position. Positions 0 to 5 run consecutively
     * from 2130968823 to 2130968828, and positions 7 to 17 run consecutively from 2130969083 to
     * 2130969093.
     */
    public static final int[] ATTRS_15=new int[] {
        2130968823
        ,2130968824
        ,2130968825
        ,2130968826
        ,2130968827
        ,2130968828
        ,2130968949
        ,2130969083
        ,2130969084
        ,2130969085
        ,2130969086
        ,2130969087
        ,2130969088
        ,2130969089
        ,2130969090
        ,2130969091
        ,2130969092
        ,2130969093
        ,2130969105
        ,2130969173
        ,2130969495
        ,2130969674
        ,2130969676
        ,2130969793
        ,2130969804
        ,2130969806
        ,2130969969
        ,2130969971
        ,2130969972
        ,2130969979
        ,2130969980
        ,2130969983
        ,2130969986
        };

    /**
     * Worked example: ATTRS_15_INDEX_12 is 7 plus 5, so it selects 2130969083 plus 5, which is
     * 2130969088.
     */
    public static final int ATTRS_15_INDEX_0=0;
    public static final int ATTRS_15_INDEX_1=1;
    public static final int ATTRS_15_INDEX_2=2;
    public static final int ATTRS_15_INDEX_3=3;
    public static final int ATTRS_15_INDEX_4=4;
    public static final int ATTRS_15_INDEX_5=5;
    public static final int ATTRS_15_INDEX_6=6;
    public static final int ATTRS_15_INDEX_7=7;
    public static final int ATTRS_15_INDEX_8=8;
    public static final int ATTRS_15_INDEX_9=9;
    public static final int ATTRS_15_INDEX_10=10;
    public static final int ATTRS_15_INDEX_11=11;
    public static final int ATTRS_15_INDEX_12=12;
    public static final int ATTRS_15_INDEX_13=13;
    public static final int ATTRS_15_INDEX_14=14;
    public static final int ATTRS_15_INDEX_15=15;
    public static final int ATTRS_15_INDEX_16=16;
    public static final int ATTRS_15_INDEX_17=17;
    public static final int ATTRS_15_INDEX_18=18;
    public static final int ATTRS_15_INDEX_19=19;
    public static final int ATTRS_15_INDEX_20=20;
    public static final int ATTRS_15_INDEX_21=21;
    public static final int ATTRS_15_INDEX_22=22;
    public static final int ATTRS_15_INDEX_23=23;
    public static final int ATTRS_15_INDEX_24=24;
    public static final int ATTRS_15_INDEX_25=25;
    public static final int ATTRS_15_INDEX_26=26;
    public static final int ATTRS_15_INDEX_27=27;
    public static final int ATTRS_15_INDEX_28=28;
    public static final int ATTRS_15_INDEX_29=29;
    public static final int ATTRS_15_INDEX_30=30;
    public static final int ATTRS_15_INDEX_31=31;
    /**
     * ATTRS_15_INDEX_32 selects the last entry, 2130969986.
     */
    public static final int ATTRS_15_INDEX_32=32;

    /**
     * Two consecutive values, 2130969311 and 2130969312, and each is named by a constant.
     */
    public static final int[] ATTRS_16=new int[] {
        2130969311
        ,2130969312
        };

    public static final int ATTRS_16_INDEX_0=0;
    public static final int ATTRS_16_INDEX_1=1;

    /**
     * Three values and no constants. Its first value, 2130968661, also appears in many other sets,
     * for example at position 1 of ATTRS_06 and position 4 of ATTRS_28.
     */
    public static final int[] ATTRS_17=new int[] {
        2130968661
        ,2130969595
        ,2130969602
        };

    /**
     * Seven values. Constants name positions 0 and 2 to 6, while position 1, which holds
     * 2130969041, has no constant.
     */
    public static final int[] ATTRS_18=new int[] {
        2130968822
        ,2130969041
        ,2130969095
        ,2130969096
        ,2130969203
        ,2130969736
        ,2130969740
        };

    public static final int ATTRS_18_INDEX_0=0;
    public static final int ATTRS_18_INDEX_2=2;
    public static final int ATTRS_18_INDEX_3=3;
    public static final int ATTRS_18_INDEX_4=4;
    public static final int ATTRS_18_INDEX_5=5;
    /**
     * ATTRS_18_INDEX_6 selects 2130969740, the last entry.
     */
    public static final int ATTRS_18_INDEX_6=6;

    /**
     * Two consecutive values. Position 0 holds 2130968685, the same value that makes up the whole
     * of ATTRS_21.
     */
    public static final int[] ATTRS_19=new int[] {
        2130968685
        ,2130968686
        };

    public static final int ATTRS_19_INDEX_0=0;
    public static final int ATTRS_19_INDEX_1=1;

    /**
     * Seventeen values. Constants name positions 0 to 12, 15 and 16, while positions 13 and 14
     * hold 2130969690 and 2130969701 and have no constants.
     */
    public static final int[] ATTRS_20=new int[] {
        16842766
        ,2130968661
        ,2130968662
        ,2130968701
        ,2130969041
        ,2130969058
        ,2130969113
        ,2130969114
        ,2130969203
        ,2130969219
        ,2130969494
        ,2130969638
        ,2130969665
        ,2130969690
        ,2130969701
        ,2130969736
        ,2130970034
        };

    public static final int ATTRS_20_INDEX_0=0;
    public static final int ATTRS_20_INDEX_1=1;
    public static final int ATTRS_20_INDEX_2=2;
    public static final int ATTRS_20_INDEX_3=3;
    public static final int ATTRS_20_INDEX_4=4;
    public static final int ATTRS_20_INDEX_5=5;
    public static final int ATTRS_20_INDEX_6=6;
    public static final int ATTRS_20_INDEX_7=7;
    public static final int ATTRS_20_INDEX_8=8;
    public static final int ATTRS_20_INDEX_9=9;
    public static final int ATTRS_20_INDEX_10=10;
    public static final int ATTRS_20_INDEX_11=11;
    public static final int ATTRS_20_INDEX_12=12;
    public static final int ATTRS_20_INDEX_15=15;
    /**
     * ATTRS_20_INDEX_16 selects 2130970034; with 17 entries, 16 is the last valid position.
     */
    public static final int ATTRS_20_INDEX_16=16;

    /**
     * A single value, so ATTRS_21_INDEX_0 names its only valid position.
     */
    public static final int[] ATTRS_21=new int[] {
        2130968685
        };

    public static final int ATTRS_21_INDEX_0=0;

    /**
     * Five values and no constants. Its last four, 2130969428 to 2130969432 without 2130969429,
     * also open ATTRS_25 in the same order, but they sit one position later here.
     */
    public static final int[] ATTRS_22=new int[] {
        2130968661
        ,2130969428
        ,2130969430
        ,2130969431
        ,2130969432
        };

    /**
     * Two values, and both are named by the constants below.
     */
    public static final int[] ATTRS_23=new int[] {
        2130969214
        ,2130969382
        };

    public static final int ATTRS_23_INDEX_0=0;
    public static final int ATTRS_23_INDEX_1=1;

    /**
     * Three values, each named by a constant, running from 16843017 at position 0 to 2130969175 at
     * position 2.
     */
    public static final int[] ATTRS_24=new int[] {
        16843017
        ,16843264
        ,2130969175
        };

    public static final int ATTRS_24_INDEX_0=0;
    public static final int ATTRS_24_INDEX_1=1;
    public static final int ATTRS_24_INDEX_2=2;

    /**
     * Nine values, with constants only for positions 4, 5 and 6. These select 2130969595,
     * 2130969597 and 2130969598, the same three values that lie at positions 13 to 15 of ATTRS_06.
     */
    public static final int[] ATTRS_25=new int[] {
        2130969428
        ,2130969430
        ,2130969431
        ,2130969432
        ,2130969595
        ,2130969597
        ,2130969598
        ,2130969600
        ,2130969602
        };

    public static final int ATTRS_25_INDEX_4=4;
    public static final int ATTRS_25_INDEX_5=5;
    public static final int ATTRS_25_INDEX_6=6;

    /**
     * Five values and no constants, so valid positions are 0 to 4.
     */
    public static final int[] ATTRS_26=new int[] {
        2130969240
        ,2130969247
        ,2130970015
        ,2130970017
        ,2130970018
        };

    /**
     * Five values and no constants. 2130969245 sits at position 3 here and also at position 3 of
     * ATTRS_05, and 2130969249 sits at position 4 here and also at position 4 of ATTRS_12.
     */
    public static final int[] ATTRS_27=new int[] {
        2130968916
        ,2130968917
        ,2130968932
        ,2130969245
        ,2130969249
        };

    /**
     * Five values, and each is named: four consecutive ones from 2130968654 to 2130968657, then
     * 2130968661 at position 4.
     */
    public static final int[] ATTRS_28=new int[] {
        2130968654
        ,2130968655
        ,2130968656
        ,2130968657
        ,2130968661
        };

    public static final int ATTRS_28_INDEX_0=0;
    public static final int ATTRS_28_INDEX_1=1;
    public static final int ATTRS_28_INDEX_2=2;
    public static final int ATTRS_28_INDEX_3=3;
    public static final int ATTRS_28_INDEX_4=4;

    /**
     * Six consecutive values, 2130969433 to 2130969438, and no constants. The entry at position n
     * is 2130969433 plus n.
     */
    public static final int[] ATTRS_29=new int[] {
        2130969433
        ,2130969434
        ,2130969435
        ,2130969436
        ,2130969437
        ,2130969438
        };

    /**
     * Seven values, and each position is named by a constant below.
     */
    public static final int[] ATTRS_30=new int[] {
        16843296
        ,16843916
        ,2130969033
        ,2130969743
        ,2130969744
        ,2130969745
        ,2130969746
        };

    public static final int ATTRS_30_INDEX_0=0;
    public static final int ATTRS_30_INDEX_1=1;
    public static final int ATTRS_30_INDEX_2=2;
    public static final int ATTRS_30_INDEX_3=3;
    public static final int ATTRS_30_INDEX_4=4;
    public static final int ATTRS_30_INDEX_5=5;
    public static final int ATTRS_30_INDEX_6=6;

    /**
     * Twenty-four values. Positions 2 to 5 hold 16843191 to 16843194, the same four values that
     * open ATTRS_35 at positions 0 to 3, so here they sit two places further along.
     */
    public static final int[] ATTRS_31=new int[] {
        16842964
        ,16843014
        ,16843191
        ,16843192
        ,16843193
        ,16843194
        ,16843237
        ,2130968661
        ,2130968662
        ,2130968959
        ,2130969041
        ,2130969220
        ,2130969222
        ,2130969224
        ,2130969225
        ,2130969227
        ,2130969228
        ,2130969591
        ,2130969665
        ,2130969690
        ,2130969701
        ,2130969795
        ,2130969796
        ,2130969985
        };

    /**
     * Constants name every position except 20, which holds 2130969701. Worked example:
     * ATTRS_31_INDEX_19 selects 2130969690 and ATTRS_31_INDEX_21 selects 2130969795.
     */
    public static final int ATTRS_31_INDEX_0=0;
    public static final int ATTRS_31_INDEX_1=1;
    public static final int ATTRS_31_INDEX_2=2;
    public static final int ATTRS_31_INDEX_3=3;
    public static final int ATTRS_31_INDEX_4=4;
    public static final int ATTRS_31_INDEX_5=5;
    public static final int ATTRS_31_INDEX_6=6;
    public static final int ATTRS_31_INDEX_7=7;
    public static final int ATTRS_31_INDEX_8=8;
    public static final int ATTRS_31_INDEX_9=9;
    public static final int ATTRS_31_INDEX_10=10;
    public static final int ATTRS_31_INDEX_11=11;
    public static final int ATTRS_31_INDEX_12=12;
    public static final int ATTRS_31_INDEX_13=13;
    public static final int ATTRS_31_INDEX_14=14;
    public static final int ATTRS_31_INDEX_15=15;
    public static final int ATTRS_31_INDEX_16=16;
    public static final int ATTRS_31_INDEX_17=17;
    public static final int ATTRS_31_INDEX_18=18;
    public static final int ATTRS_31_INDEX_19=19;
    public static final int ATTRS_31_INDEX_21=21;
    public static final int ATTRS_31_INDEX_22=22;
    public static final int ATTRS_31_INDEX_23=23;

    /**
     * Six values, and each is named. ATTRS_33 begins with the same two values, but its third entry
     * differs, so only positions 0 and 1 agree between the two sets.
     */
    public static final int[] ATTRS_32=new int[] {
        16842766
        ,16843027
        ,2130968734
        ,2130969252
        ,2130969690
        ,2130969701
        };

    public static final int ATTRS_32_INDEX_0=0;
    public static final int ATTRS_32_INDEX_1=1;
    public static final int ATTRS_32_INDEX_2=2;
    public static final int ATTRS_32_INDEX_3=3;
    public static final int ATTRS_32_INDEX_4=4;
    public static final int ATTRS_32_INDEX_5=5;

    /**
     * Eight values, with constants for positions 0, 2, 4 and 7 only. These select 16842766,
     * 2130968765, 2130969687 and 2130969749.
     */
    public static final int[] ATTRS_33=new int[] {
        16842766
        ,16843027
        ,2130968765
        ,2130969252
        ,2130969687
        ,2130969690
        ,2130969701
        ,2130969749
        };

    public static final int ATTRS_33_INDEX_0=0;
    public static final int ATTRS_33_INDEX_2=2;
    public static final int ATTRS_33_INDEX_4=4;
    public static final int ATTRS_33_INDEX_7=7;

    /**
     * Eleven values. Constants name positions 1 to 5 and 7 to 10, while position 0 (16843277) and
     * position 6 (2130969579) have no constants.
     */
    public static final int[] ATTRS_34=new int[] {
        16843277
        ,2130968661
        ,2130968989
        ,2130968990
        ,2130968991
        ,2130968992
        ,2130969579
        ,2130969649
        ,2130970070
        ,2130970071
        ,2130970072
        };

    public static final int ATTRS_34_INDEX_1=1;
    public static final int ATTRS_34_INDEX_2=2;
    public static final int ATTRS_34_INDEX_3=3;
    public static final int ATTRS_34_INDEX_4=4;
    public static final int ATTRS_34_INDEX_5=5;
    public static final int ATTRS_34_INDEX_7=7;
    public static final int ATTRS_34_INDEX_8=8;
    public static final int ATTRS_34_INDEX_9=9;
    public static final int ATTRS_34_INDEX_10=10;

    /**
     * Ten values, and each is named. Positions 0 to 3 hold the consecutive values 16843191 to
     * 16843194, so ATTRS_35_INDEX_2 selects 16843193.
     */
    public static final int[] ATTRS_35=new int[] {
        16843191
        ,16843192
        ,16843193
        ,16843194
        ,2130969260
        ,2130969274
        ,2130969275
        ,2130969282
        ,2130969283
        ,2130969288
        };

    public static final int ATTRS_35_INDEX_0=0;
    public static final int ATTRS_35_INDEX_1=1;
    public static final int ATTRS_35_INDEX_2=2;
    public static final int ATTRS_35_INDEX_3=3;
    public static final int ATTRS_35_INDEX_4=4;
    public static final int ATTRS_35_INDEX_5=5;
    public static final int ATTRS_35_INDEX_6=6;
    public static final int ATTRS_35_INDEX_7=7;
    public static final int ATTRS_35_INDEX_8=8;
    public static final int ATTRS_35_INDEX_9=9;

    /**
     * Thirteen values. Constants name positions 0 to 7, 11 and 12, while positions 8 to 10, which
     * hold 2130969690, 2130969701 and 2130969785, have no constants.
     */
    public static final int[] ATTRS_36=new int[] {
        16843237
        ,2130968742
        ,2130968767
        ,2130968769
        ,2130968770
        ,2130968771
        ,2130968772
        ,2130969665
        ,2130969690
        ,2130969701
        ,2130969785
        ,2130969795
        ,2130969796
        };

    public static final int ATTRS_36_INDEX_0=0;
    public static final int ATTRS_36_INDEX_1=1;
    public static final int ATTRS_36_INDEX_2=2;
    public static final int ATTRS_36_INDEX_3=3;
    public static final int ATTRS_36_INDEX_4=4;
    public static final int ATTRS_36_INDEX_5=5;
    public static final int ATTRS_36_INDEX_6=6;
    public static final int ATTRS_36_INDEX_7=7;
    public static final int ATTRS_36_INDEX_11=11;
    public static final int ATTRS_36_INDEX_12=12;

    /**
     * Eleven values, and every position except 5 is named. Position 5 holds 2130968737 and
     * position 10 holds 2130970036, the two values that make up ATTRS_40 at positions 0 and 1.
     */
    public static final int[] ATTRS_37=new int[] {
        16843015
        ,2130968726
        ,2130968728
        ,2130968730
        ,2130968731
        ,2130968737
        ,2130968758
        ,2130968774
        ,2130969060
        ,2130969067
        ,2130970036
        };

    public static final int ATTRS_37_INDEX_0=0;
    public static final int ATTRS_37_INDEX_1=1;
    public static final int ATTRS_37_INDEX_2=2;
    public static final int ATTRS_37_INDEX_3=3;
    public static final int ATTRS_37_INDEX_4=4;
    public static final int ATTRS_37_INDEX_6=6;
    public static final int ATTRS_37_INDEX_7=7;
    public static final int ATTRS_37_INDEX_8=8;
    public static final int ATTRS_37_INDEX_9=9;
    public static final int ATTRS_37_INDEX_10=10;

    /**
     * Two consecutive values and no constants.
     */
    public static final int[] ATTRS_38=new int[] {
        2130969786
        ,2130969787
        };

    /**
     * Five values. Constants name positions 0 to 3, while position 4, which holds 2130969302, has
     * no constant.
     */
    public static final int[] ATTRS_39=new int[] {
        2130969008
        ,2130969010
        ,2130969011
        ,2130969013
        ,2130969302
        };

    public static final int ATTRS_39_INDEX_0=0;
    public static final int ATTRS_39_INDEX_1=1;
    public static final int ATTRS_39_INDEX_2=2;
    public static final int ATTRS_39_INDEX_3=3;

    /**
     * Two values, and both are named. 2130970036 is also the only entry of ATTRS_65.
     */
    public static final int[] ATTRS_40=new int[] {
        2130968737
        ,2130970036
        };

    public static final int ATTRS_40_INDEX_0=0;
    public static final int ATTRS_40_INDEX_1=1;

    /**
     * The pair 2130969690 and 2130969701 on its own. The same pair occurs side by side in many
     * larger sets, for example at positions 3 and 4 of ATTRS_07 and 37 and 38 of ATTRS_10, so
     * ATTRS_41_INDEX_0 is valid only against this array.
     */
    public static final int[] ATTRS_41=new int[] {
        2130969690
        ,2130969701
        };

    public static final int ATTRS_41_INDEX_0=0;
    public static final int ATTRS_41_INDEX_1=1;

    /**
     * Two values, and both are named by the constants below.
     */
    public static final int[] ATTRS_42=new int[] {
        2130968986
        ,2130969794
        };

    public static final int ATTRS_42_INDEX_0=0;
    public static final int ATTRS_42_INDEX_1=1;

    /**
     * Seven values in two consecutive runs, each named: 2130969944 to 2130969947 at positions 0 to
     * 3, and 2130970004 to 2130970006 at positions 4 to 6.
     */
    public static final int[] ATTRS_43=new int[] {
        2130969944
        ,2130969945
        ,2130969946
        ,2130969947
        ,2130970004
        ,2130970005
        ,2130970006
        };

    public static final int ATTRS_43_INDEX_0=0;
    public static final int ATTRS_43_INDEX_1=1;
    public static final int ATTRS_43_INDEX_2=2;
    public static final int ATTRS_43_INDEX_3=3;
    public static final int ATTRS_43_INDEX_4=4;
    public static final int ATTRS_43_INDEX_5=5;
    public static final int ATTRS_43_INDEX_6=6;

    /**
     * Five values, and each is named. ATTRS_45 holds two of them, 16844159 and 2130969381, at
     * positions 1 and 2 rather than 2 and 4.
     */
    public static final int[] ATTRS_44=new int[] {
        16843958
        ,16844144
        ,16844159
        ,2130969171
        ,2130969381
        };

    public static final int ATTRS_44_INDEX_0=0;
    public static final int ATTRS_44_INDEX_1=1;
    public static final int ATTRS_44_INDEX_2=2;
    public static final int ATTRS_44_INDEX_3=3;
    public static final int ATTRS_44_INDEX_4=4;

    /**
     * Three values, and each is named. Its first value, 16842804, also opens ATTRS_10, ATTRS_56,
     * ATTRS_57, ATTRS_70 and ATTRS_71.
     */
    public static final int[] ATTRS_45=new int[] {
        16842804
        ,16844159
        ,2130969381
        };

    public static final int ATTRS_45_INDEX_0=0;
    public static final int ATTRS_45_INDEX_1=1;
    public static final int ATTRS_45_INDEX_2=2;

    /**
     * Three values and no constants, so valid positions are 0 to 2.
     */
    public static final int[] ATTRS_46=new int[] {
        2130968661
        ,2130968809
        ,2130969291
        };

    /**
     * Five values, and each position is named by a constant below.
     */
    public static final int[] ATTRS_47=new int[] {
        2130969401
        ,2130969403
        ,2130969573
        ,2130969805
        ,2130969970
        };

    public static final int ATTRS_47_INDEX_0=0;
    public static final int ATTRS_47_INDEX_1=1;
    public static final int ATTRS_47_INDEX_2=2;
    public static final int ATTRS_47_INDEX_3=3;
    public static final int ATTRS_47_INDEX_4=4;

    /**
     * Twelve values, and each is named. Positions 3 to 7 are consecutive, 2130969073 to
     * 2130969077, so ATTRS_48_INDEX_5 selects 2130969075.
     */
    public static final int[] ATTRS_48=new int[] {
        16843093
        ,16843097
        ,16843173
        ,2130969073
        ,2130969074
        ,2130969075
        ,2130969076
        ,2130969077
        ,2130969080
        ,2130969094
        ,2130969429
        ,2130969690
        };

    public static final int ATTRS_48_INDEX_0=0;
    public static final int ATTRS_48_INDEX_1=1;
    public static final int ATTRS_48_INDEX_2=2;
    public static final int ATTRS_48_INDEX_3=3;
    public static final int ATTRS_48_INDEX_4=4;
    public static final int ATTRS_48_INDEX_5=5;
    public static final int ATTRS_48_INDEX_6=6;
    public static final int ATTRS_48_INDEX_7=7;
    public static final int ATTRS_48_INDEX_8=8;
    public static final int ATTRS_48_INDEX_9=9;
    public static final int ATTRS_48_INDEX_10=10;
    public static final int ATTRS_48_INDEX_11=11;

    /**
     * Twenty-four values, and each is named. Positions 6 to 21 form a dense block from 2130969258
     * to 2130969296, so a value inserted inside it would renumber every constant after the
     * insertion point.
     */
    public static final int[] ATTRS_49=new int[] {
        2130968615
        ,2130968661
        ,2130969041
        ,2130969215
        ,2130969216
        ,2130969223
        ,2130969258
        ,2130969259
        ,2130969261
        ,2130969264
        ,2130969266
        ,2130969267
        ,2130969271
        ,2130969272
        ,2130969273
        ,2130969285
        ,2130969286
        ,2130969287
        ,2130969288
        ,2130969295
        ,2130969296
        ,2130969299
        ,2130969499
        ,2130969501
        };

    /**
     * Worked example: ATTRS_49_INDEX_2 selects 2130969041 and ATTRS_49_INDEX_23 selects the last
     * entry, 2130969501.
     */
    public static final int ATTRS_49_INDEX_0=0;
    public static final int ATTRS_49_INDEX_1=1;
    public static final int ATTRS_49_INDEX_2=2;
    public static final int ATTRS_49_INDEX_3=3;
    public static final int ATTRS_49_INDEX_4=4;
    public static final int ATTRS_49_INDEX_5=5;
    public static final int ATTRS_49_INDEX_6=6;
    public static final int ATTRS_49_INDEX_7=7;
    public static final int ATTRS_49_INDEX_8=8;
    public static final int ATTRS_49_INDEX_9=9;
    public static final int ATTRS_49_INDEX_10=10;
    public static final int ATTRS_49_INDEX_11=11;
    public static final int ATTRS_49_INDEX_12=12;
    public static final int ATTRS_49_INDEX_13=13;
    public static final int ATTRS_49_INDEX_14=14;
    public static final int ATTRS_49_INDEX_15=15;
    public static final int ATTRS_49_INDEX_16=16;
    public static final int ATTRS_49_INDEX_17=17;
    public static final int ATTRS_49_INDEX_18=18;
    public static final int ATTRS_49_INDEX_19=19;
    public static final int ATTRS_49_INDEX_20=20;
    public static final int ATTRS_49_INDEX_21=21;
    public static final int ATTRS_49_INDEX_22=22;
    public static final int ATTRS_49_INDEX_23=23;

    /**
     * Eighteen values and no constants, so valid positions are 0 to 17.
     */
    public static final int[] ATTRS_50=new int[] {
        2130968821
        ,2130968941
        ,2130969072
        ,2130969079
        ,2130969081
        ,2130969082
        ,2130969195
        ,2130969196
        ,2130969269
        ,2130969281
        ,2130969503
        ,2130969595
        ,2130969600
        ,2130969602
        ,2130969677
        ,2130969690
        ,2130969701
        ,2130969802
        };

    /**
     * Thirty-eight values and no constants. Positions 17 to 24 run consecutively from 2130969273
     * to 2130969280, so position 20 holds 2130969276.
     */
    public static final int[] ATTRS_51=new int[] {
        16842931
        ,16842964
        ,16842973
        ,16843039
        ,2130968704
        ,2130969010
        ,2130969011
        ,2130969031
        ,2130969041
        ,2130969055
        ,2130969195
        ,2130969259
        ,2130969262
        ,2130969265
        ,2130969266
        ,2130969267
        ,2130969268
        ,2130969273
        ,2130969274
        ,2130969275
        ,2130969276
        ,2130969277
        ,2130969278
        ,2130969279
        ,2130969280
        ,2130969284
        ,2130969286
        ,2130969288
        ,2130969289
        ,2130969501
        ,2130969690
        ,2130969701
        ,2130969780
        ,2130969798
        ,2130969799
        ,2130969800
        ,2130969801
        ,2130969994
        };

    /**
     * A single value, 2130969464, named at position 0.
     */
    public static final int[] ATTRS_52=new int[] {
        2130969464
        };

    public static final int ATTRS_52_INDEX_0=0;

    /**
     * Two values and no constants.
     */
    public static final int[] ATTRS_53=new int[] {
        2130969508
        ,2130970037
        };

    /**
     * A single value with no constant, so its only valid position is 0.
     */
    public static final int[] ATTRS_54=new int[] {
        2130969253
        };

    /**
     * A single value, named at position 0 by the constant below.
     */
    public static final int[] ATTRS_55=new int[] {
        2130968693
        };

    public static final int ATTRS_55_INDEX_0=0;

    /**
     * Seventeen values and no constants. Positions 0 to 3 hold the four smaller values and
     * positions 4 to 16 hold the larger ones.
     */
    public static final int[] ATTRS_56=new int[] {
        16842804
        ,16843039
        ,16843087
        ,16843088
        ,2130968661
        ,2130968994
        ,2130968997
        ,2130969041
        ,2130969174
        ,2130969204
        ,2130969377
        ,2130969378
        ,2130969573
        ,2130969795
        ,2130969796
        ,2130969910
        ,2130969968
        };

    /**
     * Twenty-nine values and no constants, so valid positions run from 0 to 28.
     */
    public static final int[] ATTRS_57=new int[] {
        16842804
        ,16842970
        ,16843039
        ,16843087
        ,16843088
        ,16843296
        ,16843364
        ,2130968630
        ,2130968631
        ,2130968644
        ,2130968651
        ,2130968661
        ,2130968811
        ,2130968907
        ,2130968996
        ,2130969179
        ,2130969195
        ,2130969204
        ,2130969229
        ,2130969304
        ,2130969645
        ,2130969646
        ,2130969678
        ,2130969679
        ,2130969680
        ,2130969803
        ,2130969813
        ,2130970035
        ,2130970046
        };

    /**
     * Ten values, and each is named. The run from 2130968954 to 2130968964 leaves out 2130968959,
     * so from position 5 onward each value is 2130968955 plus the position rather than 2130968954
     * plus it.
     */
    public static final int[] ATTRS_58=new int[] {
        2130968954
        ,2130968955
        ,2130968956
        ,2130968957
        ,2130968958
        ,2130968960
        ,2130968961
        ,2130968962
        ,2130968963
        ,2130968964
        };

    /**
     * Worked example: ATTRS_58_INDEX_4 selects 2130968958 and ATTRS_58_INDEX_5 selects 2130968960.
     */
    public static final int ATTRS_58_INDEX_0=0;
    public static final int ATTRS_58_INDEX_1=1;
    public static final int ATTRS_58_INDEX_2=2;
    public static final int ATTRS_58_INDEX_3=3;
    public static final int ATTRS_58_INDEX_4=4;
    public static final int ATTRS_58_INDEX_5=5;
    public static final int ATTRS_58_INDEX_6=6;
    public static final int ATTRS_58_INDEX_7=7;
    public static final int ATTRS_58_INDEX_8=8;
    public static final int ATTRS_58_INDEX_9=9;

    /**
     * Eleven values and no constants. Positions 0 to 6 run consecutively from 2130968942 to
     * 2130968948.
     */
    public static final int[] ATTRS_59=new int[] {
        2130968942
        ,2130968943
        ,2130968944
        ,2130968945
        ,2130968946
        ,2130968947
        ,2130968948
        ,2130969690
        ,2130969701
        ,2130969795
        ,2130969796
        };

    /**
     * Eight values, and the first five match ATTRS_08 position by position. Constants name
     * positions 2 to 6 only.
     */
    public static final int[] ATTRS_60=new int[] {
        16843039
        ,16843040
        ,16843840
        ,2130968661
        ,2130968687
        ,2130968953
        ,2130969690
        ,2130969701
        };

    /**
     * Worked example: ATTRS_60_INDEX_5 selects 2130968953, which ATTRS_08 does not contain.
     * ATTRS_60_INDEX_6 selects 2130969690, which sits at position 22 of ATTRS_08.
     */
    public static final int ATTRS_60_INDEX_2=2;
    public static final int ATTRS_60_INDEX_3=3;
    public static final int ATTRS_60_INDEX_4=4;
    public static final int ATTRS_60_INDEX_5=5;
    public static final int ATTRS_60_INDEX_6=6;

    /**
     * Forty-one values and no constants, so valid positions are 0 to 40.
     */
    public static final int[] ATTRS_61=new int[] {
        16842766
        ,16842788
        ,16842948
        ,16843078
        ,16843486
        ,16843487
        ,2130968759
        ,2130969193
        ,2130969194
        ,2130969294
        ,2130969297
        ,2130969509
        ,2130969941
        ,2130969942
        ,2130969943
        ,2130969948
        ,2130969949
        ,2130969950
        ,2130969954
        ,2130969955
        ,2130969956
        ,2130969957
        ,2130969958
        ,2130969962
        ,2130969963
        ,2130969964
        ,2130969965
        ,2130969999
        ,2130970000
        ,2130970001
        ,2130970003
        ,2130970007
        ,2130970008
        ,2130970009
        ,2130970010
        ,2130970011
        ,2130970012
        ,2130970013
        ,2130970014
        ,2130970016
        ,2130970018
        };

    /**
     * Three consecutive values, 2130969752 to 2130969754, and no constants.
     */
    public static final int[] ATTRS_62=new int[] {
        2130969752
        ,2130969753
        ,2130969754
        };

    /**
     * Ten values, and each is named. Position 6 holds 2130969041, which sits at position 2 of
     * ATTRS_06 and ATTRS_49.
     */
    public static final int[] ATTRS_63=new int[] {
        16843039
        ,2130968613
        ,2130968633
        ,2130968658
        ,2130968661
        ,2130968662
        ,2130969041
        ,2130969490
        ,2130969690
        ,2130969701
        };

    public static final int ATTRS_63_INDEX_0=0;
    public static final int ATTRS_63_INDEX_1=1;
    public static final int ATTRS_63_INDEX_2=2;
    public static final int ATTRS_63_INDEX_3=3;
    public static final int ATTRS_63_INDEX_4=4;
    public static final int ATTRS_63_INDEX_5=5;
    public static final int ATTRS_63_INDEX_6=6;
    public static final int ATTRS_63_INDEX_7=7;
    public static final int ATTRS_63_INDEX_8=8;
    public static final int ATTRS_63_INDEX_9=9;

    /**
     * A single value, named at position 0 by the constant below.
     */
    public static final int[] ATTRS_64=new int[] {
        2130970059
        };

    public static final int ATTRS_64_INDEX_0=0;

    /**
     * A single value, 2130970036, with no constant. It equals position 1 of ATTRS_40.
     */
    public static final int[] ATTRS_65=new int[] {
        2130970036
        };

    /**
     * Three values, and each is named by a constant below.
     */
    public static final int[] ATTRS_66=new int[] {
        16842754
        ,16842994
        ,16843087
        };

    public static final int ATTRS_66_INDEX_0=0;
    public static final int ATTRS_66_INDEX_1=1;
    public static final int ATTRS_66_INDEX_2=2;

    /**
     * Twenty-seven values, and each is named. They run consecutively from 2130969818 but skip
     * 2130969840 and 2130969843. So positions 0 to 21 hold 2130969818 plus the position, positions
     * 22 and 23 hold one more than that, and positions 24 to 26 hold two more.
     */
    public static final int[] ATTRS_67=new int[] {
        2130969818
        ,2130969819
        ,2130969820
        ,2130969821
        ,2130969822
        ,2130969823
        ,2130969824
        ,2130969825
        ,2130969826
        ,2130969827
        ,2130969828
        ,2130969829
        ,2130969830
        ,2130969831
        ,2130969832
        ,2130969833
        ,2130969834
        ,2130969835
        ,2130969836
        ,2130969837
        ,2130969838
        ,2130969839
        ,2130969841
        ,2130969842
        ,2130969844
        ,2130969845
        ,2130969846
        };

    /**
     * Worked example: ATTRS_67_INDEX_21 selects 2130969839 and ATTRS_67_INDEX_22 selects
     * 2130969841.
     */
    public static final int ATTRS_67_INDEX_0=0;
    public static final int ATTRS_67_INDEX_1=1;
    public static final int ATTRS_67_INDEX_2=2;
    public static final int ATTRS_67_INDEX_3=3;
    public static final int ATTRS_67_INDEX_4=4;
    public static final int ATTRS_67_INDEX_5=5;
    public static final int ATTRS_67_INDEX_6=6;
    public static final int ATTRS_67_INDEX_7=7;
    public static final int ATTRS_67_INDEX_8=8;
    public static final int ATTRS_67_INDEX_9=9;
    public static final int ATTRS_67_INDEX_10=10;
    public static final int ATTRS_67_INDEX_11=11;
    public static final int ATTRS_67_INDEX_12=12;
    public static final int ATTRS_67_INDEX_13=13;
    public static final int ATTRS_67_INDEX_14=14;
    public static final int ATTRS_67_INDEX_15=15;
    public static final int ATTRS_67_INDEX_16=16;
    public static final int ATTRS_67_INDEX_17=17;
    public static final int ATTRS_67_INDEX_18=18;
    public static final int ATTRS_67_INDEX_19=19;
    public static final int ATTRS_67_INDEX_20=20;
    public static final int ATTRS_67_INDEX_21=21;
    public static final int ATTRS_67_INDEX_22=22;
    public static final int ATTRS_67_INDEX_23=23;
    public static final int ATTRS_67_INDEX_24=24;
    public static final int ATTRS_67_INDEX_25=25;
    public static final int ATTRS_67_INDEX_26=26;

    /**
     * A single value, named at position 0 by the constant below.
     */
    public static final int[] ATTRS_68=new int[] {
        2130969924
        };

    public static final int ATTRS_68_INDEX_0=0;

    /**
     * Seventy-five values, the largest set here. Seven values starting at 16842766 open it,
     * followed by runs of consecutive larger values.
     */
    public static final int[] ATTRS_69=new int[] {
        16842766
        ,16842906
        ,16843039
        ,16843071
        ,16843088
        ,16843095
        ,16843098
        ,2130968709
        ,2130968710
        ,2130968711
        ,2130968712
        ,2130968713
        ,2130968714
        ,2130968715
        ,2130968716
        ,2130968717
        ,2130968718
        ,2130968719
        ,2130968965
        ,2130968966
        ,2130968967
        ,2130968968
        ,2130968969
        ,2130968970
        ,2130968973
        ,2130968974
        ,2130969047
        ,2130969048
        ,2130969049
        ,2130969050
        ,2130969051
        ,2130969052
        ,2130969053
        ,2130969054
        ,2130969061
        ,2130969062
        ,2130969063
        ,2130969064
        ,2130969065
        ,2130969066
        ,2130969068
        ,2130969069
        ,2130969078
        ,2130969198
        ,2130969199
        ,2130969200
        ,2130969201
        ,2130969207
        ,2130969208
        ,2130969209
        ,2130969210
        ,2130969211
        ,2130969606
        ,2130969607
        ,2130969608
        ,2130969609
        ,2130969610
        ,2130969620
        ,2130969621
        ,2130969622
        ,2130969634
        ,2130969635
        ,2130969636
        ,2130969690
        ,2130969701
        ,2130969773
        ,2130969774
        ,2130969775
        ,2130969776
        ,2130969777
        ,2130969778
        ,2130969779
        ,2130969810
        ,2130969811
        ,2130969812
        };

    /**
     * Constants name every position from 0 to 74 except 63 and 64, which hold 2130969690 and
     * 2130969701. Worked example: positions 7 to 17 run from 2130968709 to 2130968719, so
     * ATTRS_69_INDEX_12 selects 2130968714.
     */
    public static final int ATTRS_69_INDEX_0=0;
    public static final int ATTRS_69_INDEX_1=1;
    public static final int ATTRS_69_INDEX_2=2;
    public static final int ATTRS_69_INDEX_3=3;
    public static final int ATTRS_69_INDEX_4=4;
    public static final int ATTRS_69_INDEX_5=5;
    public static final int ATTRS_69_INDEX_6=6;
    public static final int ATTRS_69_INDEX_7=7;
    public static final int ATTRS_69_INDEX_8=8;
    public static final int ATTRS_69_INDEX_9=9;
    public static final int ATTRS_69_INDEX_10=10;
    public static final int ATTRS_69_INDEX_11=11;
    public static final int ATTRS_69_INDEX_12=12;
    public static final int ATTRS_69_INDEX_13=13;
    public static final int ATTRS_69_INDEX_14=14;
    public static final int ATTRS_69_INDEX_15=15;
    public static final int ATTRS_69_INDEX_16=16;
    public static final int ATTRS_69_INDEX_17=17;
    public static final int ATTRS_69_INDEX_18=18;
    public static final int ATTRS_69_INDEX_19=19;
    public static final int ATTRS_69_INDEX_20=20;
    public static final int ATTRS_69_INDEX_21=21;
    public static final int ATTRS_69_INDEX_22=22;
    public static final int ATTRS_69_INDEX_23=23;
    public static final int ATTRS_69_INDEX_24=24;
    public static final int ATTRS_69_INDEX_25=25;
    public static final int ATTRS_69_INDEX_26=26;
    public static final int ATTRS_69_INDEX_27=27;
    public static final int ATTRS_69_INDEX_28=28;
    public static final int ATTRS_69_INDEX_29=29;
    public static final int ATTRS_69_INDEX_30=30;
    public static final int ATTRS_69_INDEX_31=31;
    public static final int ATTRS_69_INDEX_32=32;
    public static final int ATTRS_69_INDEX_33=33;
    public static final int ATTRS_69_INDEX_34=34;
    public static final int ATTRS_69_INDEX_35=35;
    public static final int ATTRS_69_INDEX_36=36;
    public static final int ATTRS_69_INDEX_37=37;
    public static final int ATTRS_69_INDEX_38=38;
    public static final int ATTRS_69_INDEX_39=39;
    public static final int ATTRS_69_INDEX_40=40;
    public static final int ATTRS_69_INDEX_41=41;
    public static final int ATTRS_69_INDEX_42=42;
    public static final int ATTRS_69_INDEX_43=43;
    public static final int ATTRS_69_INDEX_44=44;
    public static final int ATTRS_69_INDEX_45=45;
    public static final int ATTRS_69_INDEX_46=46;
    public static final int ATTRS_69_INDEX_47=47;
    public static final int ATTRS_69_INDEX_48=48;
    public static final int ATTRS_69_INDEX_49=49;
    public static final int ATTRS_69_INDEX_50=50;
    public static final int ATTRS_69_INDEX_51=51;
    public static final int ATTRS_69_INDEX_52=52;
    public static final int ATTRS_69_INDEX_53=53;
    public static final int ATTRS_69_INDEX_54=54;
    public static final int ATTRS_69_INDEX_55=55;
    public static final int ATTRS_69_INDEX_56=56;
    public static final int ATTRS_69_INDEX_57=57;
    public static final int ATTRS_69_INDEX_58=58;
    public static final int ATTRS_69_INDEX_59=59;
    public static final int ATTRS_69_INDEX_60=60;
    public static final int ATTRS_69_INDEX_61=61;
    public static final int ATTRS_69_INDEX_62=62;
    /**
     * ATTRS_69_INDEX_65 selects 2130969773, the first value after the unnamed pair, and
     * ATTRS_69_INDEX_74 selects the last entry, 2130969812.
     */
    public static final int ATTRS_69_INDEX_65=65;
    public static final int ATTRS_69_INDEX_66=66;
    public static final int ATTRS_69_INDEX_67=67;
    public static final int ATTRS_69_INDEX_68=68;
    public static final int ATTRS_69_INDEX_69=69;
    public static final int ATTRS_69_INDEX_70=70;
    public static final int ATTRS_69_INDEX_71=71;
    public static final int ATTRS_69_INDEX_72=72;
    public static final int ATTRS_69_INDEX_73=73;
    public static final int ATTRS_69_INDEX_74=74;

    /**
     * Three values, and each is named. 2130969056 and 2130969057 are consecutive, at positions 1
     * and 2.
     */
    public static final int[] ATTRS_70=new int[] {
        16842804
        ,2130969056
        ,2130969057
        };

    public static final int ATTRS_70_INDEX_0=0;
    public static final int ATTRS_70_INDEX_1=1;
    public static final int ATTRS_70_INDEX_2=2;

    /**
     * Nine values and no constants. Its last entry, 2130969735, is at position 8.
     */
    public static final int[] ATTRS_71=new int[] {
        16842804
        ,16842904
        ,16842965
        ,16842998
        ,16843071
        ,16843072
        ,16843087
        ,2130968661
        ,2130969735
        };
}
