/*
 * Plain JUnit checks of the profile enums and selectors. Lookups by id return the expected labels,
 * or null for an unknown id. Every selector lists more than one id and has a label for each. The
 * interest and personality wrappers turn bit masks into ordered lists and space-joined text.
 */
package cn.com.tx.aus.dao.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class EnumsTest {

	@Test
	public void lookupsAndSelectorsAgree() {
		assertEquals("AB型", BloodEnum.getBlood(4).value);
		assertEquals("女", SexEnum.getSex(2).value);
		assertEquals("本科", EduEnum.getEdu(3).value);
		assertNull(IncomeEnum.getIncome(99));
		assertEquals(6, BrightEnum.DEFAULT.getIds().size());
		// Each DEFAULT instance and the two selectors built here are all ItemSelector, so the same
		// loop checks every one.
		ItemSelector[] all = {SexEnum.DEFAULT, BrightEnum.DEFAULT, BloodEnum.DEFAULT, EduEnum.DEFAULT, JobEnum.DEFAULT,
				IncomeEnum.DEFAULT, BeautyEnum.DEFAULT, HouseEnum.DEFAULT, MarryEnum.DEFAULT, WantbabyEnum.DEFAULT,
				RmtloveEnum.DEFAULT, MsexEnum.DEFAULT, WithfamilyEnum.DEFAULT, LikeFemaleEnum.DEFAULT,
				LikeMaleEnum.DEFAULT, new AgeSelector(), new HeightSelector()};
		for (ItemSelector s : all) {
			assertTrue(s.getIds().size() > 1);
			for (int id : s.getIds()) {
				assertNotNull(s.getValue(id));
			}
		}
		// the search tab keeps the chosen income as a byte
		for (int id : IncomeEnum.DEFAULT.getIds()) {
			// The byte overload must give the same result as the int one for every id, which holds
			// only while every id fits in a byte.
			assertEquals(IncomeEnum.getIncome(id), IncomeEnum.getIncome(Integer.valueOf(id).byteValue()));
		}
		// The first age id is labelled 18岁.
		assertEquals("18岁", new AgeSelector().getValue(new AgeSelector().getIds().get(0)));
		assertEquals("170cm", new HeightSelector().getValue(170));
	}

	@Test
	public void bitmasksBecomeListsAndTexts() {
		// Three flags are ORed into one mask; rstToInterests is expected to return them in enum
		// order.
		int mask = InterestWrap.InterestEnum.TRAVEL.id | InterestWrap.InterestEnum.SPORT.id
				| InterestWrap.InterestEnum.GAME.id;
		assertEquals(Arrays.asList(InterestWrap.InterestEnum.TRAVEL, InterestWrap.InterestEnum.SPORT,
				InterestWrap.InterestEnum.GAME), InterestWrap.rstToInterests(mask));
		assertEquals("旅游 运动 游戏", InterestWrap.getInterestDesc(mask));
		// A null mask and a zero mask both give empty results.
		assertTrue(InterestWrap.rstToInterests(null).isEmpty());
		assertEquals("", InterestWrap.getInterestDesc(0));
		assertEquals("温柔 幽默", PersonalWrap.getPersonalDesc(PersonalWrap.PersonalEnum.GENTLE.id
				| PersonalWrap.PersonalEnum.HUMOR.id));
		assertEquals("", PersonalWrap.getPersonalDesc(null));
	}
}
