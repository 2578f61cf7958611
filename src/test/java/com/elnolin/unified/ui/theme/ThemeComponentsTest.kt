/*
 * Renders a sample of the theme's components inside ElnoLinTheme and AppCard, then checks that the
 * banner text exists and that both clickable components reach their handlers. AppButton is found
 * by its label, and WordIconButton by a word that must also be its content description. The shared
 * clicks counter goes 0, then 1, then 2, proving each tap fired exactly one handler.
 */
package com.elnolin.unified.ui.theme

import androidx.compose.material3.Icon
import androidx.compose.ui.test.assertContentDescriptionEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ThemeComponentsTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun screenOfComponentsRendersAndButtonClicks() {
        var clicks = 0
        rule.setContent {
            ElnoLinTheme {
                AppCard {
                    AppLogo(48.dp)
                    SectionTitle("اليوم")
                    AppBanner("تنبيه", AppIcons.Alert, WarningAmberTint, WarningAmber)
                    StatusChip("مباشر", BrandBlueSoft, BrandBlueDark, BrandBlue)
                    ThinDivider()
                    AppButton("دخول", onClick = { clicks++ }, leadingIcon = AppIcons.ChevronLeft)
                    WordIconButton({ clicks++ }, "رجوع") { Icon(AppIcons.ChevronRight, null) }
                }
            }
        }
        rule.onNodeWithText("تنبيه").assertExists()
        rule.onNodeWithText("دخول").performClick()
        assertEquals(1, clicks)
        // The word must also serve as the button's content description, and this is checked before
        // the click.
        rule.onNodeWithText("رجوع").assertContentDescriptionEquals("رجوع").performClick()
        assertEquals(2, clicks)
    }
}
