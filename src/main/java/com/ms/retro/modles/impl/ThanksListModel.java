/*
 * Builds a fixed list of eleven credit entries, each pairing a drawable icon resource with a name
 * string looked up in the app's resources.
 */
package com.ms.retro.modles.impl;

import android.content.res.Resources;

import com.ms.basepack.AppContext;
import com.ms.basepack.BaseModel;
import com.ms.retro.R;
import com.ms.retro.data.entity.ThanksListUser;

import java.util.Arrays;
import java.util.List;

/**
 * Has only a private constructor and no fields, so each call to getThanksListUsers builds new
 * entries.
 */
public class ThanksListModel extends BaseModel {

  private ThanksListModel() {
  }

  /**
   * Arrays.asList returns a fixed-size list: set works, but add or remove throw
   * UnsupportedOperationException. Entries keep the order written below.
   */
  public List<ThanksListUser> getThanksListUsers() {
    // Names are read from the resources current at call time, so they follow the locale active
    // then.
    final Resources resources = AppContext.getResources();
    return Arrays.asList(
        new ThanksListUser().withIconRes(R.drawable.user_adam_tebbutt)
            .withName(resources.getString(R.string.user_adam_tebbutt)),
        new ThanksListUser().withIconRes(R.drawable.user_aoowdam)
            .withName(resources.getString(R.string.user_aoowdam)),
        new ThanksListUser().withIconRes(R.drawable.user_chow_roger)
            .withName(resources.getString(R.string.user_chow_roger)),
        new ThanksListUser().withIconRes(R.drawable.user_denim_kpopfan)
            .withName(resources.getString(R.string.user_denim_kpopfan)),
        new ThanksListUser().withIconRes(R.drawable.user_diva_dv)
            .withName(resources.getString(R.string.user_diva_dv)),
        new ThanksListUser().withIconRes(R.drawable.user_gemikonic23)
            .withName(resources.getString(R.string.user_gemikonic23)),
        new ThanksListUser().withIconRes(R.drawable.user_lucifer_shiczer)
            .withName(resources.getString(R.string.user_lucifer_shiczer)),
        new ThanksListUser().withIconRes(R.drawable.user_madalina_s)
            .withName(resources.getString(R.string.user_madalina_s)),
        new ThanksListUser().withIconRes(R.drawable.user_nara_souza)
            .withName(resources.getString(R.string.user_nara_souza)),
        new ThanksListUser().withIconRes(R.drawable.user_sayra)
            .withName(resources.getString(R.string.user_sayra)),
        new ThanksListUser().withIconRes(R.drawable.user_valencia_fang)
            .withName(resources.getString(R.string.user_valencia_fang)));
  }
}
