/*
 * Declares the main screen as an empty AppCompat activity.
 */
package com.dortaria.universal;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
