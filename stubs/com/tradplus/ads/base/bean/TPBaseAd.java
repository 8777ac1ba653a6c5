// Stand-in for the TradPlus ad mediation SDK, an ad service not rebuilt here.
package com.tradplus.ads.base.bean;

public class TPBaseAd {
}
