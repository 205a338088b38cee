/*
 * Computes price quotes for each cleaning-app service from item counts, hours and plan labels,
 * with no shared state beyond the log tag, so every method can be called on its own in any order.
 * Plan-based methods switch on the labels "1 off", "1 month", "3 month" and "1 year" (plus
 * "emergency" for hourly cleaning), give zero for any other label, and throw NullPointerException
 * for a null label. Window pricing passes the plan to private per-plan helpers that choose a
 * per-window rate by location. Home cleaning returns a two-decimal string, while the other methods
 * return doubles.
 */
package renlato.ss.cleaningapp.util;

import android.util.Log;

import java.util.Locale;

public class PriceUtill {
    private static final String TAG = "PriceUtill";

    /**
     * Returns "0" when there are no rooms but "0.00" for an unknown plan. For example, 2 bedrooms
     * and 1 bathroom give 60+15+30=105, and "1 off" then gives 40*105/100 = "42.00". The
     * multiplication is done in int before the float division, and Locale.US fixes the decimal
     * point as '.'.
     */
    public static String getHomeCleaningPricing(int numberOfBedrooms, int bathRoomCount, String durationDays) {

        String price = "0";
        double computedPrice = 0.0;
        if (numberOfBedrooms == 0 && bathRoomCount == 0) {
            return price;
        } else {
            // This formula is repeated in getHomeCleaningTimeNeeded, so a change here must be made
            // there too or the shown time and the price will disagree.
            int timeNeeded = 60 + (bathRoomCount * 15) + (numberOfBedrooms * 15);
            switch (durationDays) {
                case "1 off":
                    return String.format(Locale.US, "%.2f", (40 * timeNeeded) / 100f);

                case "1 month":
                    return String.format(Locale.US, "%.2f", (38 * timeNeeded) / 100f);

                case "3 month":
                    return String.format(Locale.US, "%.2f", (33 * timeNeeded) / 100f);

                case "1 year":
                    return String.format(Locale.US, "%.2f", (30 * timeNeeded) / 100f);

                case "emergency":
                    return String.format(Locale.US, "%.2f", (50 * timeNeeded) / 100f);


            }

        }

        // Unknown plan: formatted zero price
        return String.format(Locale.US, "%.2f", computedPrice);

    }

    public static int getHomeCleaningTimeNeeded(int numberOfBedrooms, int bathRoomCount) {

        if (numberOfBedrooms == 0 && bathRoomCount == 0) {
            return 0;
        } else {
            return 60 + (bathRoomCount * 15) + (numberOfBedrooms * 15);
        }

    }

    /**
     * Charges a flat 55 for up to 5 items, then 30 for each further step. For example, 9 items
     * give (9-4)/2 = 2 by integer division, so 55+60=115. The division truncates before Math.round
     * sees it.
     */
    public static double getMirrorsShelvesPicturesPrice(int mirrors, int shelves, int pics) {
        double price = 0;
        int totalCount = (mirrors + shelves + pics);
        if (mirrors == 0 && shelves == 0 && pics == 0) {
            return 0;
        } else {
            int extraPairs = 0;
            if (totalCount > 5) {

                extraPairs = Math.round((totalCount - 4) / 2);
            }

            if (totalCount <= 5) {

                price = 55 ;
            } else if (totalCount > 5) {

                price = 55 + (30 * extraPairs);
            }

        }

        return price;

    }

    /**
     * The first TV costs 56 and each further TV costs 60, so 3 TVs give 56+2*60=176. A negative
     * count falls to the flat 56 branch.
     */
    public static double getTVMountingPrice(int numberOfTvs) {
        double price=0;
        if (numberOfTvs==0||numberOfTvs==0){
            price = 0;
        }else{

            if (numberOfTvs > 1) {

                price = 56 + ((numberOfTvs - 1) * 60);
            } else {
                price = 56;
            }
        }
        return price;
    }


    public static double getFurniturePrice(int numberOfFurniture) {
        double price;
        if (numberOfFurniture == 0) {
            return 0;
        } else {
            price = 38 * numberOfFurniture;
        }
        return price;
    }

    /**
     * Two curtains or fewer cost a flat 56, and each curtain beyond two adds 30, so 4 curtains
     * give 56+2*30=116.
     */
    public static double getCurtainsPrice(int numberOfCurtains) {
        double price = 0;
        if (numberOfCurtains == 0) {
            return 0;
        } else {

            int extraCurtains = 0;
            if (numberOfCurtains > 2) {

                extraCurtains = numberOfCurtains - 2;
            }

            if (numberOfCurtains <= 2) {
                price = 56;
            } else if (numberOfCurtains > 2) {
                price = 56 + (30 * extraCurtains);
            }
        }

        return price;
    }

    /**
     * Multiplies men by hours. If only one of the two is zero the product is 0, which is under 3
     * and so still charges the minimum of 36. For example, 2 men for 3 hours give 6, so
     * 36+(6-2)*20=116.
     */
    public static double getMuscleManPrice(int mm, int time) {
        double price = 0;
        if (mm == 0 && time == 0) {
            return 0;
        } else {
            int totalMnH = mm * time;
            if (totalMnH < 3) {

                price = 36;
            } else {

                price = 36 + ((totalMnH - 2) * 20);
            }
        }
        return price;
    }

    /**
     * Uses painter-hours like the method above. Up to 2 hours costs 56, and above that (hours-1)/2
     * is truncated to whole steps of 60. For example, 2 painters for 3 hours give 6, so 5/2=2 and
     * 56+120=176.
     */
    public static double getPaintingPrice(int numberOfPainters, int timeNeeded) {
        double price = 0;
        if (numberOfPainters == 0 && timeNeeded == 0) {
            return 0;
        } else {
            int totalMnH = numberOfPainters * timeNeeded;
            int extraPairs = 0;
            if (totalMnH > 2) {

                extraPairs = Math.round((totalMnH - 1) / 2);
            }

            if (totalMnH <= 2) {

                price = 56;
            } else if (totalMnH > 2) {

                price = 56 + (60 * extraPairs);
            }
        }
        return price;

    }

    /**
     * Charges a per-car rate chosen by plan. Any label not listed leaves the price at 0.
     */
    public static double getCarPrice(int cars, String type) {
        double price = 0;
        if (cars == 0) {
            return 0;
        } else {
            switch (type) {
                case "1 off":
                    price = 35 * cars;
                    break;

                case "1 month":
                    price = 25 * cars;
                    break;

                case "3 month":
                    price = 22.5 * cars;
                    break;

                case "1 year":
                    price = 20 * cars;
                    break;


            }
        }

        return price;
    }

    /**
     * isConversatory is only logged here, because conservatory glass is
     * priced separately by glassConservatory.
     */
    public static double getWindowsPrice(int numberOfWindows, String type, String location, boolean isConversatory) {
        double price = 0;
        if (numberOfWindows == 0) {
            return 0;
        } else {
            Log.e(TAG, "getWindowsPrice: " + numberOfWindows + " " + type + " " + location + " " + isConversatory);
            switch (type) {
                case "1 off":
                    price = getOneOfPrice(numberOfWindows, location);
                    break;

                case "1 month":
                    price = getOneMonthPrice(numberOfWindows, location);
                    break;

                case "3 month":
                    price = getThreeMonthPrice(numberOfWindows, location);
                    break;

                case "1 year":
                    price = getOneyearPrice(numberOfWindows, location);
                    break;


            }

        }
        return price;

    }

    /**
     * Any location other than the two exact labels, including null, gets 285, which equals
     * internal plus external. A null location throws only when isConservatory is true, because
     * equals is never reached otherwise.
     */
    public static double glassConservatory(boolean isConservatory, String locationConservatory) {

        double conversatoryPrice = 0;
        if (isConservatory) {
            if (locationConservatory.equals("Conservatory(internal)")) {
                conversatoryPrice = 135;
            } else if (locationConservatory.equals("Conservatory(external)")) {
                conversatoryPrice = 150;
            } else {
                conversatoryPrice = 285;
            }
        } else {
            conversatoryPrice = 0;
        }
        return conversatoryPrice;
    }

    /**
     * Each per-plan helper multiplies the count by a rate for "internal", "external" or "both".
     * For example, 10 windows with "both" on this plan give 65. Any other location yields 0.
     */
    private static double getOneOfPrice(int numberOfWindows, String location) {
        double prices = 0;
        if (numberOfWindows == 0) {
            return 0;
        } else {
            if (location.equals("internal")) {
                prices = 3 * numberOfWindows;
            } else if (location.equals("external")) {
                prices = 3.5 * numberOfWindows;
            } else if (location.equals("both")) {
                prices = 6.5 * numberOfWindows;
            }
        }

        return prices;
    }

    private static double getOneMonthPrice(int numberOfWindows, String location) {
        double prices = 0;
        if (numberOfWindows == 0) {
            return 0;
        } else {
            if (location.equals("internal")) {
                prices = 2.8 * numberOfWindows;
            } else if (location.equals("external")) {
                prices = 3.3 * numberOfWindows;
            } else if (location.equals("both")) {
                prices = 6.10 * numberOfWindows;
            }
        }

        return prices;
    }

    private static double getThreeMonthPrice(int numberOfWindows, String location) {
        double prices = 0;
        if (numberOfWindows == 0) {
            return 0;
        } else {
            if (location.equals("internal")) {
                prices = 2.65 * numberOfWindows;
            } else if (location.equals("external")) {
                prices = 3.15 * numberOfWindows;
            } else if (location.equals("both")) {
                prices = 5.8 * numberOfWindows;
            }
        }

        return prices;
    }

    private static double getOneyearPrice(int numberOfWindows, String location) {
        double prices = 0;
        if (numberOfWindows == 0) {
            return 0;
        } else {
            if (location.equals("internal")) {
                prices = 2.55 * numberOfWindows;
            } else if (location.equals("external")) {
                prices = 3 * numberOfWindows;
            } else if (location.equals("both")) {
                prices = 5.55 * numberOfWindows;
            }
        }

        return prices;
    }

    /**
     * Charges a per-unit rate by plan, for example 4 units on "3 month" give 82. An unknown label
     * gives 0.
     */
    public static double getGardeningPrice(int quantity, String type) {
        double price = 0;
        if (quantity == 0) {
            return 0;
        } else {
            Log.e(TAG, "getWindowsPrice: " + quantity + " " + type);
            switch (type) {
                case "1 off":
                    price = 25 * quantity;
                    break;

                case "1 month":
                    price = 22.5 * quantity;
                    break;

                case "3 month":
                    price = 20.5 * quantity;
                    break;

                case "1 year":
                    price = 18.75 * quantity;
                    break;


            }

        }
        return price;

    }

    /**
     * Uses the same rate table as home cleaning but takes the time directly and returns a float
     * widened to double. For example, 120 on "1 month" gives 38*120/100f = 45.6, which carries
     * float precision. An unknown label returns 0.0.
     */
    public static double getOfficeCleaningprice(int timeNeeded, String type) {

        double price = 0.0;
        if (timeNeeded == 0) {
            return 0;
        } else {
            Log.e(TAG, "getOfficeCleaningprice: time="+timeNeeded );

            switch (type) {
                case "1 off":
                    return (40 * timeNeeded) / 100f;

                case "1 month":
                    return (38 * timeNeeded) / 100f;

                case "3 month":
                    return (33 * timeNeeded) / 100f;

                case "1 year":
                    return (30 * timeNeeded) / 100f;

                case "emergency":
                    return (50 * timeNeeded) / 100f;


            }

        }

      return price;
    }

    /**
     * The first item costs 16 and each further item costs 18, so 3 items give 52. A negative count
     * takes the final branch and costs 16.
     */
    public static double getWashingPrice(int quantity){

        if (quantity==0){
            return 0;
        }else if(quantity>1){
            return 16+((quantity-1)*18);
        }else {
            return 16;
        }
    }

    /**
     * The first item costs 37 and each further item costs 36, so 3 items give 37+72=109.
     */
    public static double getWashingIroningPrice(int quantity){

        if (quantity==0){
            return 0;
        }

        else if(quantity>1){
            return 37+((quantity-1)*36);
        }
            else {
            return 37;
        }
    }
}
