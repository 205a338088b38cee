package renlato.ss.cleaningapp.app_services.holiday_lets;

import renlato.ss.cleaningapp.app_services.home_clening.HomeCleaningActivity;

/**
 * Business cleaning of holiday lets: the home cleaning booking for the "Holiday Lets" category.
 */
public class HolidayLetsActivity extends HomeCleaningActivity {
    {
        category = "Holiday Lets";
        categoryId = "7";
    }
}
