package com.lanredor.academy.onetake.bean.diamondpurchase;

public class DiamondPurchaseProductBean {
}
