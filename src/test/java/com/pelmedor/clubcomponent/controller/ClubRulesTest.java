/*
 * Tests CategoryListDBHelper, the DTO equality, CategoryCompare and GsonUtil's date form directly,
 * with no server involved. setUp empties both tables through the shared helper instance.
 * category() and club() build DTOs, and club() wraps a part id in the PublishDesc JSON that the
 * helper stores as a publish row. names() reads a category's clubs back as a comma-ended string.
 */
package com.pelmedor.clubcomponent.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jh.common.app.application.AppSystem;
import com.jh.util.GsonUtil;
import com.pelmedor.clubcomponent.controller.db.CategoryListDBHelper;
import com.pelmedor.clubcomponent.controller.utils.CategoryCompare;
import com.pelmedor.clubcomponent.model.ClubPartDto;
import com.pelmedor.clubcomponent.model.GetAssociationsReq;
import com.pelmedor.clubcomponent.model.GetAssociationsRes;
import com.pelmedor.clubcomponent.model.PublishDTO;
import com.pelmedor.clubcomponent.model.SimpleAssociationDTO;
import com.pelmedor.clubcomponent.model.SimpleClassificationDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * The rules the club sync rests on: the local tables' replace, delete and transaction rules, the
 * DTO equals that the merge uses, CategoryCompare, and the server's date form.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubRulesTest {
	private CategoryListDBHelper db;

	@Before
	public void setUp() {
		db = CategoryListDBHelper.getInstance(AppSystem.getInstance().getContext());
		db.deleteCategoryList();
		db.deleteAssociations();
	}

	private static SimpleClassificationDTO category(String id, String name, int order, boolean valid) {
		SimpleClassificationDTO dto = new SimpleClassificationDTO();
		dto.setId(id);
		dto.setName(name);
		dto.setOrder(order);
		dto.setIsValid(valid);
		return dto;
	}

	private static SimpleAssociationDTO club(String id, String categoryId, String name, String partId) {
		SimpleAssociationDTO dto = new SimpleAssociationDTO();
		dto.setId(id);
		dto.setClassificationId(categoryId);
		dto.setName(name);
		dto.setIsValid(true);
		// A null partId leaves PublishDesc null, so no publish row is expected for that club.
		dto.setPublishDesc(partId == null ? null : "{\"FirstPartId\":\"" + partId + "\"}");
		return dto;
	}

	private String names(String categoryId) {
		StringBuilder sb = new StringBuilder();
		for (SimpleAssociationDTO dto : db.getAssociationByCategoryId(categoryId)) {
			sb.append(dto.getName()).append(",");
		}
		return sb.toString();
	}

	@Test
	public void replaceKeysOnCategoryIdAndOnCategoryWithClub() {
		db.insertCategory(category("c1", "文艺", 2, true));
		// The same id replaces the row, so c1 ends up named 文学.
		db.insertCategory(category("c1", "文学", 2, true));
		db.insertCategory(category("c2", "体育", 1, true));
		db.insertCategory(category("c3", "已停办", 0, false));
		List<SimpleClassificationDTO> list = db.getCategoryList();
		assertEquals(2, list.size());
		// The invalid c3 does not come back, and the rest are ordered by Order ascending: 体育 (1)
		// before 文学 (2).
		assertEquals("体育", list.get(0).getName());
		assertEquals("文学", list.get(1).getName());

		db.insertAssociation(club("a1", "c1", "合唱团", "p1"));
		// Club rows are keyed on category with club: a1 under c2 becomes a second row, while a1
		// under c1 again replaces the first row's name.
		db.insertAssociation(club("a1", "c2", "合唱团", "p1"));
		db.insertAssociation(club("a1", "c1", "新合唱团", null));
		assertEquals("新合唱团,", names("c1"));
		assertEquals("合唱团,", names("c2"));
		// The replacing insert had no PublishDesc, and afterwards a1 has no publish row.
		assertNull(db.getPublishDataByAssociationId("a1"));
	}

	@Test
	public void deletesTakeTheClubsAndTheirPublishRowsAlong() {
		db.insertAssociation(club("a1", "c1", "合唱团", "p1"));
		db.insertAssociation(club("a2", "c2", "篮球队", "p2"));
		db.insertAssociation(club("a2", "c3", "篮球队", "p2"));
		db.insertAssociation(club("a3", "c2", "足球队", "p3"));

		// Deleting c1 removes its club rows. a1 had no other listing, so its publish row goes too.
		db.deleteCategoryById("c1");
		assertEquals("", names("c1"));
		assertNull(db.getPublishDataByAssociationId("a1"));
		// a2 is still listed under c2, so its publish row stays
		db.deleteCategoryById("c3");
		assertEquals("p2", db.getPublishDataByAssociationId("a2").getFirstPartId());

		// Deleting a club removes it from every category and removes its publish row, while a3's
		// publish row stays.
		db.deleteAssociationById("a2");
		assertEquals("足球队,", names("c2"));
		assertEquals("", names("c3"));
		assertNull(db.getPublishDataByAssociationId("a2"));
		assertEquals("p3", db.getPublishDataByAssociationId("a3").getFirstPartId());
	}

	@Test
	public void theContributorFlagIsReadBackAsStoredAndUpdated() {
		SimpleAssociationDTO contributor = club("a1", "c1", "合唱团", null);
		contributor.setPublishDesc("{\"FirstPartId\":\"p1\",\"IsContributor\":true}");
		db.insertAssociation(contributor);
		// IsContributor is read from the PublishDesc JSON. When the key is absent, as for a2
		// below, the flag reads false.
		assertTrue(db.getPublishDataByAssociationId("a1").isIsContributor());

		db.insertAssociation(club("a2", "c1", "话剧社", "p2"));
		PublishDTO publish = db.getPublishDataByAssociationId("a2");
		assertFalse(publish.isIsContributor());
		publish.setIsContributor(true);
		db.updatePublishById(publish);
		assertTrue(db.getPublishDataByAssociationId("a2").isIsContributor());
	}

	@Test
	public void aBatchThatFailsPartwayStoresNothing() {
		// The null element fails the batch partway through. Nothing before it is kept either, not
		// even the publish row of the first club.
		db.insertCategoryList(Arrays.asList(category("c1", "文艺", 1, true), null));
		db.insertAssociations(Arrays.asList(club("a1", "c1", "合唱团", "p1"), null));
		assertEquals(0, db.getCategoryList().size());
		assertEquals(0, db.getAssociations().size());
		assertNull(db.getPublishDataByAssociationId("a1"));

		// After a failed batch, the helper stores a whole list normally.
		db.insertCategoryList(Arrays.asList(category("c1", "文艺", 1, true), category("c2", "体育", 2, true)));
		assertEquals(2, db.getCategoryList().size());
	}

	@Test
	public void equalsThatTheMergeUses() {
		List<SimpleClassificationDTO> categories = Arrays.asList(category("X", "", 0, true), category("ABC", "", 0, true));
		// Category equality compares only Id, ignoring case: "abc" matches "ABC" at index 1 even
		// though name, order and validity differ.
		assertEquals(1, categories.indexOf(category("abc", "other", 9, false)));
		assertEquals(-1, categories.indexOf(category("", "", 0, true)));

		List<SimpleAssociationDTO> clubs = Arrays.asList(club("ABC", null, null, null));
		// Club equality compares Id exactly and is case-sensitive. A null Id equals nothing, not
		// even another null Id.
		assertEquals(0, clubs.indexOf(club("ABC", "c9", "other", null)));
		assertEquals(-1, clubs.indexOf(club("abc", null, null, null)));
		assertEquals(-1, Arrays.asList(club(null, null, null, null)).indexOf(club(null, null, null, null)));
		// equal ones are one in a hash set too
		assertEquals(1, new HashSet<SimpleClassificationDTO>(Arrays.asList(category("abc", "", 0, true), category("ABC", "x", 1, false))).size());
		assertEquals(1, new HashSet<SimpleAssociationDTO>(Arrays.asList(club("ABC", null, null, null), club("ABC", "c9", "other", null))).size());

		ClubPartDto part = new ClubPartDto();
		part.setFirstPartId("p1");
		ClubPartDto same = new ClubPartDto();
		same.setFirstPartId("p1");
		same.setFirstPartName("other");
		// ClubPartDto equality goes by FirstPartId alone, so a different part name does not
		// matter.
		assertEquals(part, same);
		same.setFirstPartId("p2");
		assertEquals(-1, Arrays.asList(part).indexOf(same));
	}

	@Test
	public void categoryCompareSortsByOrderAscending() {
		List<SimpleClassificationDTO> list = Arrays.asList(category("a", "a", 5, true),
				category("all", "all", -1, true), category("b", "b", 1, true));
		// Sorting by Order ascending puts the -1 entry first, then 1, then 5.
		Collections.sort(list, new CategoryCompare());
		assertEquals("all", list.get(0).getId());
		assertEquals("b", list.get(1).getId());
		assertEquals("a", list.get(2).getId());
	}

	@Test
	public void datesTravelInTheServersForm() {
		GetAssociationsReq req = new GetAssociationsReq();
		req.setDateTime(new Date(1700000000000L));
		// A Date is written as /Date(millis)/ in the DateTime field.
		assertEquals("{\"DateTime\":\"/Date(1700000000000)/\"}", GsonUtil.format(req));

		// The millis are read as written and the +0800 suffix does not shift them.
		GetAssociationsRes res = GsonUtil.parseMessage("{\"Data\":\"/Date(1700000000000+0800)/\"}", GetAssociationsRes.class);
		assertEquals(1700000000000L, res.getData().getTime());
		assertNull(GsonUtil.parseMessage("{\"Data\":null}", GetAssociationsRes.class).getData());
		// A null date just gives null Data, but an unreadable date makes parseMessage return null
		// for the whole response.
		assertNull(GsonUtil.parseMessage("{\"Data\":\"soon\"}", GetAssociationsRes.class));
	}
}
