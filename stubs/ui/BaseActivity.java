package ui;

import compat.CompatActivity;

/** Stand-in for a support library's app activity: all it adds here comes from CompatActivity. */
public class BaseActivity extends CompatActivity {
}
