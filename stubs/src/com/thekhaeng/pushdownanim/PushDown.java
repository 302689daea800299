// Stand-in for thekhaeng pushdown-anim-click (com.thekhaeng.pushdownanim.PushDown), which Maven
// Central does not serve.
package com.thekhaeng.pushdownanim;

import android.view.View;

public interface PushDown {

    PushDown setOnClickListener(View.OnClickListener clickListener);
}
