/*
 * Compose building blocks for the enterprise hub tabs. Private helpers supply cards, a choice row,
 * text fields, checkbox rows, headings and status text. The public forms and list items are
 * composed from those helpers. Each form reads and writes MutableStates owned by its caller. When
 * its LargeButton is pressed, it passes their current values to a callback and then clears only
 * some of the fields. List item functions take the whole list plus an index and read list[index],
 * so the index must be within bounds.
 */
package com.example.pantaukerja.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.pantaukerja.core.contracts.model.Announcement
import com.example.pantaukerja.core.contracts.model.EmployeeSubmission
import com.example.pantaukerja.core.contracts.model.LaporPakIncident
import com.example.pantaukerja.core.ui.LargeButton
import com.example.pantaukerja.core.ui.theme.dangerRed
import com.example.pantaukerja.core.ui.theme.greenSawit
import com.example.pantaukerja.core.ui.theme.successGreen
import com.example.pantaukerja.ui.ShiftSwapTabItem
import com.example.pantaukerja.ui.SubmissionsTabButtonLabel

/**
 * Form container: a surface-coloured card with a bold title and a 12dp gap before the caller's
 * ColumnScope content.
 */
@Composable
private fun FormCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(title, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            content()
        }
    }
}

/**
 * Full-width card for one list entry; the content is laid out directly in a padded Column.
 */
@Composable
private fun ItemCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(Modifier.padding(12.dp), content = content)
    }
}

/** One button per option; the chosen one is drawn in greenSawit. */
@Composable
private fun Choices(options: List<String>, selected: MutableState<String>) {
    // Each button gets weight 1f, so the options split the width equally. If selected holds a
    // value not in options, no button is highlighted.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        options.forEach { option ->
            OutlinedButton(
                onClick = { selected.value = option },
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(2.dp)
            ) {
                // The comparison with selected.value decides how SubmissionsTabButtonLabel draws
                // this option.
                SubmissionsTabButtonLabel(option, selected.value == option).run { Label() }
            }
        }
    }
    // The spacer is part of Choices, so every choice row brings its own 8dp gap below it.
    Spacer(Modifier.height(8.dp))
}

@Composable
private fun Field(state: MutableState<String>, label: String, modifier: Modifier = Modifier.fillMaxWidth()) {
    // The field is fully controlled: it shows state.value and writes every edit straight back to
    // it.
    OutlinedTextField(value = state.value, onValueChange = { state.value = it }, label = { Text(label) }, modifier = modifier)
}

@Composable
private fun CheckRow(state: MutableState<Boolean>, label: String) {
    // The whole row is the toggle target and reports Role.Checkbox. Any tap on the row flips the
    // state, and accessibility reads the row as one checkbox.
    Row(
        Modifier.fillMaxWidth().toggleable(value = state.value, role = Role.Checkbox, onValueChange = { state.value = it }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // onCheckedChange is null so the checkbox has no click handling of its own and a tap
        // toggles only once, through the row.
        Checkbox(checked = state.value, onCheckedChange = null)
        Text(label, fontSize = 13.sp)
    }
}

@Composable
private fun Header(text: String) = Text(text, color = greenSawit, fontSize = 15.sp, fontWeight = FontWeight.Bold)

@Composable
private fun Empty(text: String) = Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)

/**
 * Underscores become spaces, and the colour comes from the raw status. A status starting with
 * APPROVED, or equal to LaporPakIncident.STATUS_RESOLVED, is green. One starting with REJECTED is
 * red. Anything else, for example PENDING, falls back to greenSawit.
 */
@Composable
private fun StatusText(status: String) = Text(
    status.replace("_", " "),
    color = when {
        status.startsWith("APPROVED") || status == LaporPakIncident.STATUS_RESOLVED -> successGreen
        status.startsWith("REJECTED") -> dangerRed
        else -> greenSawit
    },
    fontSize = 12.sp,
    fontWeight = FontWeight.Bold
)

@Composable
fun SubmissionForm(
    onSubmit: (String, String, String, String) -> Unit,
    type: MutableState<String>,
    start: MutableState<String>,
    end: MutableState<String>,
    reason: MutableState<String>
) {
    // The callback receives type, start, end and reason in that order, with no checks, so blank
    // dates are passed as they are. Only the reason is cleared afterwards; the type and dates are
    // kept for the next request.
    FormCard("📝 Pengajuan Cuti, Izin & Tunjangan") {
        Choices(listOf("CUTI", "IZIN_SAKIT", "TUNJANGAN"), type)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Field(start, "Tanggal Mulai", Modifier.weight(1f))
            Field(end, "Tanggal Selesai", Modifier.weight(1f))
        }
        Spacer(Modifier.height(8.dp))
        Field(reason, "Alasan Permohonan")
        Spacer(Modifier.height(16.dp))
        LargeButton(
            "Kirim Pengajuan",
            onClick = {
                onSubmit(type.value, start.value, end.value, reason.value)
                reason.value = ""
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun submissionsHeader() = Header("Riwayat Pengajuan Saya")

@Composable
fun noSubmissions() = Empty("Belum ada pengajuan.")

@Composable
fun submissionItem(submissions: List<EmployeeSubmission>, index: Int) {
    val s = submissions[index]
    ItemCard {
        Text(s.type.replace("_", " "), fontWeight = FontWeight.Bold)
        Text("${s.startDate} s/d ${s.endDate}", fontSize = 12.sp)
        Text(s.reason, fontSize = 13.sp)
        StatusText(s.status)
        // The reviewer line appears only when reviewedBy is set, and the notes are appended after
        // a dash only when they are present.
        s.reviewedBy?.let { Text("Ditinjau: $it${s.reviewerNotes?.let { n -> " — $n" } ?: ""}", fontSize = 12.sp) }
    }
}

@Composable
fun AnnouncementForm(
    onBroadcast: (String, String, String) -> Unit,
    title: MutableState<String>,
    content: MutableState<String>,
    priority: MutableState<String>
) {
    // After broadcasting, the title and content are cleared, but the priority stays on its last
    // choice.
    FormCard("📢 Siarkan Pengumuman Resmi") {
        Field(title, "Judul Pengumuman")
        Spacer(Modifier.height(8.dp))
        Field(content, "Isi Pengumuman")
        Spacer(Modifier.height(8.dp))
        Choices(listOf("NORMAL", "URGENT"), priority)
        Spacer(Modifier.height(8.dp))
        LargeButton(
            "Siarkan Pengumuman",
            onClick = {
                onBroadcast(title.value, content.value, priority.value)
                title.value = ""
                content.value = ""
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun announcementsHeader() = Header("Pengumuman Perusahaan")

@Composable
fun noAnnouncements() = Empty("Belum ada pengumuman.")

@Composable
fun announcementItem(announcements: List<Announcement>, index: Int) {
    val a = announcements[index]
    ItemCard {
        // Any priority other than exactly "NORMAL" (URGENT, or any other value) turns the title
        // red.
        Text(a.title, fontWeight = FontWeight.Bold, color = if (a.priority == "NORMAL") Color.Unspecified else dangerRed)
        Text(a.content, fontSize = 13.sp)
        Text("${a.authorName} (${a.authorRole}) · ${a.priority}", fontSize = 12.sp)
    }
}

@Composable
fun LaporPakForm(
    onSubmitLapor: (String, String, Boolean) -> Unit,
    category: MutableState<String>,
    description: MutableState<String>,
    anonymous: MutableState<Boolean>
) {
    // The choices are the four LaporPakIncident category constants. After sending, only the
    // description is cleared; the category and the anonymous flag keep their values.
    FormCard("🔒 Lapor Pak! — Laporan Rahasia ke Direktur") {
        Choices(
            listOf(
                LaporPakIncident.CATEGORY_HARASSMENT,
                LaporPakIncident.CATEGORY_BULLYING,
                LaporPakIncident.CATEGORY_FRAUD,
                LaporPakIncident.CATEGORY_SAFETY
            ),
            category
        )
        Field(description, "Deskripsi Kejadian")
        CheckRow(anonymous, "Kirim sebagai Anonim")
        Spacer(Modifier.height(8.dp))
        LargeButton(
            "Kirim Laporan Rahasia",
            onClick = {
                onSubmitLapor(category.value, description.value, anonymous.value)
                description.value = ""
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun laporPakHeader() = Header("Laporan Rahasia Masuk")

@Composable
fun laporPakItem(incidents: List<LaporPakIncident>, index: Int) {
    val i = incidents[index]
    ItemCard {
        // The category constant is shown with underscores replaced by spaces, always in red.
        Text(i.category.replace("_", " "), fontWeight = FontWeight.Bold, color = dangerRed)
        Text(i.description, fontSize = 13.sp)
        Text("Pelapor: ${i.reporterName}", fontSize = 12.sp)
        StatusText(i.status)
    }
}

@Composable
fun P2HForm(
    onSubmitP2H: (String, String, Boolean, Boolean, Boolean, Boolean, Boolean, String) -> Unit,
    vehicleId: MutableState<String>,
    brakes: MutableState<Boolean>,
    steering: MutableState<Boolean>,
    oil: MutableState<Boolean>,
    tires: MutableState<Boolean>,
    lights: MutableState<Boolean>,
    notes: MutableState<String>,
    type: MutableState<String>
) {
    // The callback order differs from the parameter order. It is vehicleId, type, then brakes,
    // steering, oil, tires and lights, then notes. No field is reset after saving, so the form
    // still shows the last inspection.
    FormCard("🚜 P2H — Pemeriksaan Harian Alat & Kendaraan") {
        Field(vehicleId, "Nomor Lambung / Unit")
        Spacer(Modifier.height(8.dp))
        Choices(listOf("EXCAVATOR", "DUMP_TRUCK", "TRAKTOR"), type)
        CheckRow(brakes, "Rem berfungsi baik")
        CheckRow(steering, "Kemudi berfungsi baik")
        CheckRow(oil, "Oli & hidrolik aman")
        CheckRow(tires, "Ban layak")
        CheckRow(lights, "Lampu & alarm menyala")
        Field(notes, "Catatan")
        Spacer(Modifier.height(16.dp))
        LargeButton(
            "Simpan Inspeksi P2H",
            onClick = {
                onSubmitP2H(vehicleId.value, type.value, brakes.value, steering.value, oil.value, tires.value, lights.value, notes.value)
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * This delegates entirely to ShiftSwapTabItem, so the layout and the clearing rules of that form
 * live there.
 */
@Composable
fun ShiftSwapForm(
    onRequestSwap: (String, String, String, String) -> Unit,
    colleague: MutableState<String>,
    myDate: MutableState<String>,
    targetDate: MutableState<String>,
    reason: MutableState<String>
) = ShiftSwapTabItem(onRequestSwap, colleague, myDate, targetDate, reason).run { Item() }
