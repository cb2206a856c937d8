package com.seldavio.magicvideostatusmaker;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The video screen, outside this code: only the class that the edit screen opens.
 */
public class VideoEditActivity extends AppCompatActivity {
}
