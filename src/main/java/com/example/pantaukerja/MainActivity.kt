/*
 * Sets up the app's single Compose entry point. Hilt injects the activity, which draws edge to
 * edge and renders a themed, full-screen surface holding MainNavigation, so every choice of screen
 * happens inside that composable.
 */
package com.example.pantaukerja

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.example.pantaukerja.core.ui.theme.PantauKerjaTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the content is laid out behind the system bars from the
        // first frame.
        enableEdgeToEdge()
        setContent {
            PantauKerjaTheme {
                // Paints the theme background across the whole window, including the areas behind
                // the transparent system bars.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    MainNavigation()
                }
            }
        }
    }
}
