package mvp.base.baseactivity;

import mvp.base.baseview.LoadingView;

public class LoadingActivity extends BaseActivity implements LoadingView {
}
