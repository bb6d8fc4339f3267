package com.garterel.cari.promo.diskon.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base for the search screens; it adds no members to AppCompatActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
