package com.pelmedor.clubcomponent.model;

/**
 * An edited club category, as QueryPartReturnDTO's EditParts lists them.
 */
public class EditClubCategoryInfo {
}
