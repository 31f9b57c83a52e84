/*
 * Action codes passed with an ItemInfo to Execute; the database helper reacts only to
 * ItemView_show and SelectedView_linkage_Action.
 */
package pel.rde.heephong;

public enum ExternalActions {
	SelectedView_delete,
	SelectedView_soundAll,
	SelectedView_soundAll_finish,
	SelectedView_linkage_Action,
	SelectedView_clear,
	SelectedView_add,
	ItemEditView_Edit,
	ItemView_show,
	CategoryEditView_Edit,
}
