// Stand-in for the vendor's ID-card quality SDK, which is not served: the card side type the scanner uses.
package com.megvii.idcardquality.bean;

public class IDCardAttr {

    public enum IDCardSide {
        IDCARD_SIDE_FRONT,
        IDCARD_SIDE_BACK
    }
}
