package renlato.ss.cleaningapp.app_services.hotel_bad_breakfast;

import renlato.ss.cleaningapp.app_services.home_clening.HomeCleaningActivity;

/**
 * Business cleaning of hotels and B&Bs: the home cleaning booking for the "Hotel, Bed & Breakfast"
 * category.
 */
public class HotelBadBreakfastActivity extends HomeCleaningActivity {
    {
        category = "Hotel, Bed & Breakfast";
        categoryId = "8";
    }
}
