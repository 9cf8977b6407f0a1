package cn.fenbevel.Media_interview;

/**
 * System settings screen named by LoginActivity's SetOnClickListener, which nothing attaches.
 */
public class SystemsActivity extends BaseActivity {
}
