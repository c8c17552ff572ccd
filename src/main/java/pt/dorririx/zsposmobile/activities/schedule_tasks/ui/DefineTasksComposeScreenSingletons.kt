package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.work.WorkInfo
import java.time.LocalDateTime
import java.util.UUID
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.ScheduledTask
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.ScheduleTasksState
import pt.dorririx.zsposmobile.tools.TimeTools

/**
 * Esta classe abriga os conteúdos @Composable sem estado usados pela [DefineTasksComposeScreen]
 */
object DefineTasksComposeScreenSingletons {
    /**
     * Conteúdo do botão para configurar uma nova tarefa
     */
    internal val newTaskButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.configurar_nova_tarefa),
            style = MaterialTheme.typography.bodyLarge
        )
    }

    /**
     * Ícone de alerta
     */
    internal val `alertIcon1`: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.alert_icon),
            contentDescription = "",
        )
    }

    /**
     * Ícone de alerta
     */
    internal val `alertIcon2`: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.alert_icon),
            contentDescription = "",
        )
    }

    /**
     * Ícone para apagar uma [ScheduledTask].
     */
    internal val `deleteIcon`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.DeleteForever,
            contentDescription = stringResource(R.string.delete),
            modifier = Modifier.size(36.dp),
        )
    }

    /**
     * Ícone para editar uma [ScheduledTask]
     */
    internal val `editIcon`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = stringResource(R.string.edit),
            modifier = Modifier.size(36.dp)
        )
    }

    /**
     * Entrada para conteúdo. Nome da tarefa
     */
    internal val nome_da_tarefa: @Composable () -> Unit = {
        Text(text = stringResource(R.string.nome_da_tarefa))
    }

    /**
     * Entrada para conteúdo. Ícone para limpar o conteúdo do campo
     */
    internal val clearIconTrailling: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = null,
        )
    }

    /**
     * Entrada para conteúdo. Etiqueta do campo do valor
     */
    internal val iva_valor_text: @Composable () -> Unit = {
        Text(text = stringResource(R.string.valor))
    }

    /**
     * Entrada para conteúdo. Ícone para limpar o conteúdo do campo
     */
    internal val iva_clear_icon_trailling: @Composable () -> Unit = {

        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = null,
        )

    }

    /**
     * Entrada para conteúdo. Símbolo de percentagem
     */
    internal val percentString: @Composable () -> Unit = {
        Text(text = "%")

    }

    /**
     * Entrada para conteúdo. Texto vazio
     */
    internal val emptyString: @Composable () -> Unit = {
        Text(text = "")
    }

    /**
     * Entrada para conteúdo. Representação do preço em €
     */
    internal val preco_representation_text: @Composable () -> Unit = {
        Text(text = "€")

    }

    /**
     * Entrada para conteúdo. Representação do preço em %
     */
    internal val preco_representation_perc_string: @Composable () -> Unit = {
        Text(text = "%")

    }


    /**
     * Conteúdo da ação "Cancelar" do dialogo
     */
    internal val cancel_txt: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.cancel))
    }

    /**
     * Etiqueta do campo da data da tarefa
     */
    internal val dataString: @Composable () -> Unit = {
        Text(text = stringResource(R.string.data))

    }

    /**
     * Ícone do calendário do campo da data da tarefa
     */
    internal val trailling_icon: @Composable () -> Unit = {

        Icon(
            imageVector = Icons.Default.CalendarMonth,
            contentDescription = null,
        )

    }

    /**
     * Etiqueta do campo da hora da tarefa
     */
    internal val time_string: @Composable () -> Unit = {
        Text(text = stringResource(R.string.time))

    }

    /**
     * Ícone do relógio do campo da hora da tarefa
     */
    internal val access_time_icon: @Composable () -> Unit = {

        Icon(
            imageVector = Icons.Default.AccessTime,
            contentDescription = null,
        )
    }

    /**
     * Etiqueta do campo das casas decimais
     */
    internal val casas_decimais: @Composable () -> Unit = {

        Text(text = stringResource(R.string.casas_decimais))

    }

    /**
     * Texto "casas" do campo das casas decimais
     */
    internal val casas_decimais_leading_icon: @Composable () -> Unit = {

        Text(text = stringResource(R.string.casas))

    }

    /**
     * Mostra uma prévia do [DefineTasksComposeScreen]
     */
    internal val previewContent: @Composable () -> Unit = {

        val navController: NavHostController = NavHostController(LocalContext.current)

        val state = ScheduleTasksState()

        val otherProperties = listOf<ScheduledTask>(
            // Item 1
            ScheduledTask(
                UUID.randomUUID().toString(),
                "Tarefa 1",
                listOf(
                    ScheduledTask.FieldToChange.IVA1,
                    ScheduledTask.FieldToChange.IVA2,
                    ScheduledTask.FieldToChange.PVP1,
                    ScheduledTask.FieldToChange.PVP2,
                    ScheduledTask.FieldToChange.PVP3,
                    ScheduledTask.FieldToChange.PVP4,
                    ScheduledTask.FieldToChange.PVP5,
                    ScheduledTask.FieldToChange.PVP6,
                    ScheduledTask.FieldToChange.PVP7,
                    ScheduledTask.FieldToChange.PVP8,
                    ScheduledTask.FieldToChange.PVP9,
                    ScheduledTask.FieldToChange.PVP10,
                ),
                listOf(
                    1,
                    2,
                    3
                ),
                10.0,
                false,
                false,
                false,
                false,
                2,
                null,
                TimeTools.dateTimeFormatter.format(LocalDateTime.now()),
                WorkInfo.State.ENQUEUED,
                null,
                "",
            ),

            // Item 2
            ScheduledTask(
                UUID.randomUUID().toString(),
                "Tarefa 1",
                listOf(
                    ScheduledTask.FieldToChange.IVA1,
                    ScheduledTask.FieldToChange.IVA2,
                    ScheduledTask.FieldToChange.PVP1,
                    ScheduledTask.FieldToChange.PVP2,
                    ScheduledTask.FieldToChange.PVP3,
                    ScheduledTask.FieldToChange.PVP4,
                    ScheduledTask.FieldToChange.PVP5,
                    ScheduledTask.FieldToChange.PVP6,
                    ScheduledTask.FieldToChange.PVP7,
                    ScheduledTask.FieldToChange.PVP8,
                    ScheduledTask.FieldToChange.PVP9,
                    ScheduledTask.FieldToChange.PVP10,
                ),
                listOf(
                    1,
                    2,
                    3
                ),
                10.0,
                false,
                false,
                false,
                false,
                2,
                null,
                TimeTools.dateTimeFormatter.format(LocalDateTime.now()),
                WorkInfo.State.ENQUEUED,
                null,
                "",
            ),
            // Item 3
            ScheduledTask(
                UUID.randomUUID().toString(),
                "Tarefa 1",
                listOf(
                    ScheduledTask.FieldToChange.IVA1,
                    ScheduledTask.FieldToChange.IVA2,
                    ScheduledTask.FieldToChange.PVP1,
                    ScheduledTask.FieldToChange.PVP2,
                    ScheduledTask.FieldToChange.PVP3,
                    ScheduledTask.FieldToChange.PVP4,
                    ScheduledTask.FieldToChange.PVP5,
                    ScheduledTask.FieldToChange.PVP6,
                    ScheduledTask.FieldToChange.PVP7,
                    ScheduledTask.FieldToChange.PVP8,
                    ScheduledTask.FieldToChange.PVP9,
                    ScheduledTask.FieldToChange.PVP10,
                ),
                listOf(
                    1,
                    2,
                    3
                ),
                10.0,
                false,
                false,
                false,
                false,
                2,
                null,
                TimeTools.dateTimeFormatter.format(LocalDateTime.now()),
                WorkInfo.State.ENQUEUED,
                null,
                "",
            )
        )


        DefineTasksComposeScreen(
            navController,
            state,
            otherProperties,
            { },
            { },
            WindowWidthSizeClass.Compact,
        )
    }

    /**
     * Mostra uma prévia do [NewTaskDialog]
     */
    internal val newTaskDialogPreview: @Composable () -> Unit = {

        val navController: NavHostController = NavHostController(LocalContext.current)

        val state = ScheduleTasksState(
            showNewTaskDialog = true,
            isEditMode = false,
            confirmDelete = false,
            taskName = "Tarefa 1",
            fieldsToChange = listOf(ScheduledTask.FieldToChange.IVA1),
        )

        NewTaskDialog(
            navController,
            state,
            {},
        )

    }
}
