/*
 * Draws a collapsible card for setting up scheduled database backups. It keeps no state of its
 * own: every value comes in as a parameter, and every tap or choice is passed back through a
 * callback, so nothing on screen changes until the caller recomposes with new values. The header
 * row is always shown and summarises the schedule. Clicking the header calls onToggleExpanded to
 * open or close a body holding the enable switch. The frequency, time, retention and password
 * controls appear only while backups are enabled, and they pass string keys to DropdownField,
 * TimePickerField and AutoBackupPasswordSection.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.exportdb.AutobackupFrequency
import pt.dorririx.zsposmobile.activities.exportdb.BackupScheduleState

/**
 * The caller owns all state here. autoBackupExpanded, autoBackupEnabled, backupFrequency,
 * backupTime and maxBackups must be updated in the callbacks, or the matching control will snap
 * back to its old value.
 */
@Composable
fun AutomaticBackupSection(
    autoBackupEnabled: Boolean,
    backupFrequency: AutobackupFrequency,
    backupTime: String,
    maxBackups: String,
    autoBackupExpanded: Boolean,
    backupStatus: BackupScheduleState,
    passwordChangeTime: String,
    onToggleExpanded: () -> Unit,
    onToggleEnabled: (Boolean) -> Unit,
    onFrequencyChange: (String) -> Unit,
    onTimeChange: (String) -> Unit,
    onMaxBackupsChange: (String) -> Unit,
    onBackupPasswordChange: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White), elevation = CardDefaults.cardElevation(2.dp)) {

        Column {
            // clickable comes before padding, so the whole padded header area is the tap target,
            // not just its content.
            Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onToggleExpanded).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.size(48.dp).background(Color(0xFFDBEAFE), RoundedCornerShape(12.dp)), contentAlignment = Alignment.Center) {
                    Icon(Icons.Default.Refresh, null, tint = Color(0xFF2563EB), modifier = Modifier.size(24.dp))
                }
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(R.string.automatic_backups),
                        color = Color(0xFF111827),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // When enabled, the subtitle fills backup_enabled_at with the frequency's
                    // label resource and the raw backupTime text. For example, backupTime "02:00"
                    // is inserted exactly as given, with no formatting.
                    Text(
                        if (autoBackupEnabled) stringResource(R.string.backup_enabled_at, stringResource(backupFrequency.label), backupTime) else stringResource(R.string.schedule_regular_database_backups),
                        color = Color(0xFF6B7280),
                        fontSize = 14.sp
                    )
                    // The status line only takes space when a schedule exists. If backups are
                    // disabled, or backupStatus is NotScheduled, it collapses away.
                    AnimatedVisibility(visible = autoBackupEnabled && backupStatus != BackupScheduleState.NotScheduled) {
                        Text(
                            text = backupStatus.getMessage().asString(),
                            color = Color(0xFF6B7280),
                            fontSize = 12.sp
                        )
                    }
                }
                // The green or grey dot reflects only autoBackupEnabled, not backupStatus. A
                // backup that is enabled but not yet scheduled still shows green.
                Box(modifier = Modifier.size(14.dp).background(if (autoBackupEnabled) Color(0xFF10B981) else Color(0xFF9CA3AF), CircleShape))
                Spacer(Modifier.width(12.dp))
                // The arrow follows the autoBackupExpanded parameter. It flips only when the
                // caller changes that value after onToggleExpanded.
                Icon(if (autoBackupExpanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown, null, tint = Color(0xFF9CA3AF))
            }

            // The settings body slides open and closed vertically instead of appearing at once.
            AnimatedVisibility(visible = autoBackupExpanded, enter = expandVertically(), exit = shrinkVertically()) {
                // Toggling the switch fades the body's tint over 500 ms, from grey when disabled
                // to blue when enabled.
                val backgroundColor by animateColorAsState(
                    if (autoBackupEnabled) {
                        Color(0xFFEFF6FF)
                    } else {
                        Color(0xFFF9FAFB)
                    }, animationSpec = tween(500)
                )
                Column(modifier = Modifier.fillMaxWidth().background(backgroundColor).padding(12.dp)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(
                                if (autoBackupEnabled) {
                                    stringResource(R.string.automatic_backups_enabled)
                                } else {
                                    stringResource(R.string.enable_automatic_backups)
                                },
                                color = Color(0xFF111827),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Text(
                                stringResource(R.string.auto_backups_description),
                                color = Color(0xFF6B7280),
                                fontSize = 12.sp
                            )
                        }
                        // The switch does not move itself. onToggleEnabled receives the requested
                        // value, and checked stays at autoBackupEnabled until the caller passes
                        // the new value back.
                        Switch(checked = autoBackupEnabled, onCheckedChange = onToggleEnabled, modifier = Modifier.padding(start = 8.dp),
                            colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = Color(0xFF2563EB)))
                    }

                    // The frequency, time, retention, next-backup and password controls are
                    // composed only while backups are enabled.
                    AnimatedVisibility(visible = autoBackupEnabled) {
                        Spacer(Modifier.height(24.dp))
                        Column(modifier = Modifier.padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                            // Each frequency's day count, as text, becomes the option key, mapped
                            // to its label. associate keeps the last pair when two entries share a
                            // day count, so each day count appears at most once.
                            val frequencyOptions = AutobackupFrequency.entries.associate {
                                it.days.toString() to stringResource(it.label)
                            }

                            // The current choice is looked up by the same day-count text.
                            // onFrequencyChange therefore receives that key, not the enum entry.
                            DropdownField(
                                stringResource(R.string.backup_frequency),
                                backupFrequency.days.toString(),
                                frequencyOptions,
                                onFrequencyChange
                            )
                            // The time picker also gets the frequency label, so it can show the
                            // chosen interval next to the time.
                            TimePickerField(backupTime, onTimeChange, stringResource(backupFrequency.label))

                            // The keys are "5", "10", "15", "20" and, last, "0" for unlimited. A
                            // maxBackups value of "0" therefore selects the unlimited entry, and
                            // any other string matches no option.
                            val maxBackupOptions = listOf(5, 10, 15, 20).map { it.toString() to stringResource(R.string.x_backups, it) } +
                                listOf("0" to stringResource(R.string.unlimited))

                            // remember has no keys, and derivedStateOf reads no snapshot state
                            // here. The map is built from the first composition's options and kept
                            // while this block stays composed. toMap keeps insertion order, so
                            // unlimited is listed last.
                            val maxBackupMap by remember {
                                derivedStateOf {
                                    maxBackupOptions.toMap()
                                }
                            }

                            // onMaxBackupsChange receives the option key, such as "10" or "0",
                            // rather than a number.
                            DropdownField(
                                label = stringResource(R.string.max_backups_to_keep),
                                valueKey = maxBackups,
                                options = maxBackupMap,
                                onValueChange = onMaxBackupsChange,
                                helperText = stringResource(R.string.old_backups_will_delete)
                            )

                            // Unlike the header's status line, this card repeats the backupStatus
                            // message whenever backups are enabled, including when the status is
                            // NotScheduled.
                            Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp),
                                colors = CardDefaults.cardColors(containerColor = Color.White),
                                border = BorderStroke(1.dp, Color(0xFF2563EB))) {
                                Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Icon(Icons.Default.DateRange, null, tint = Color(0xFF2563EB), modifier = Modifier.size(16.dp))
                                    Spacer(Modifier.width(8.dp))
                                    Column {
                                        Text(
                                            stringResource(R.string.next_backup),
                                            color = Color(0xFF111827),
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.Medium
                                        )
                                        Text(
                                            text = backupStatus.getMessage().asString(),
                                            color = Color(0xFF6B7280),
                                            fontSize = 12.sp
                                        )
                                    }
                                }
                            }

                            // The password control only shows passwordChangeTime and reports taps
                            // through onBackupPasswordChange. Any password handling is left to the
                            // caller.
                            AutoBackupPasswordSection(passwordChangeTime, onBackupPasswordChange)
                        }
                    }
                }
            }
        }
    }
}
