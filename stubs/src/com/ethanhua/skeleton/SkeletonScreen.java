// Stand-in for com.ethanhua:skeleton (com.ethanhua.skeleton.SkeletonScreen), which Maven Central
// does not serve.
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void show();

    void hide();
}
