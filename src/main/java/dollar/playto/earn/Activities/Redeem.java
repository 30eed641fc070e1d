/*
 * Grants a daily bonus at most once per calendar day when the screen opens, then shows a happy or
 * sad message. The last granted day is stored as a "d/M/yyyy" string in the "LASTDAY" preference.
 * onCreate formats today the same way and compares the two days with getDaysBetweenDates. A gap of
 * one day or more saves today as LASTDAY and adds ChangeConstants.dailyPointIncrement to the
 * shared "POINT" total; otherwise nothing is stored.
 */
package dollar.playto.earn.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dollar.playto.earn.Basic.ChangeConstants;
import dollar.playto.earn.Basic.Debug;
import dollar.playto.earn.Basic.Utils;
import dollar.playto.earn.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Redeem extends LocalActivity{
    TextView txt_msg;
    ImageView img_msg;
    LinearLayout ll_back;
    /**
     * The pattern writes day and month without leading zeros; when parsing, d and M also accept
     * zero-padded values.
     */
    public static final String DATE_FORMAT = "d/M/yyyy";
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.redeem);
        ImageView ic_back =  findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
         txt_msg = findViewById(R.id.txt_msg);
          img_msg = findViewById(R.id.img_msg);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Until a bonus has been granted, the fallback string is compared instead.
        String daythen = Utils.getPref(getActivity(),"LASTDAY","8/03/2018");
        // Same locale as the parser in getDaysBetweenDates
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        // Today is formatted in the device's default time zone, so the day changes at local
        // midnight, and the string is then parsed as UTC midnight.
        String today = sdf.format(new Date());
        Debug.e(TAG,"TODAY DATE :"+today);
        long diffdays =  getDaysBetweenDates(daythen,today);
        Debug.e(TAG,"diffdays :"+diffdays);
            // A stored day and the next day give 1, so the bonus is granted. The same day gives 0,
            // and a stored day later than today gives a negative value; both show the sad message.
            if (diffdays >= 1 || diffdays == 1) {

                // Well done
                Debug.e(TAG,"diffdays :"+diffdays+"IN");
                // Today is saved before the points are added, so reopening the screen on the same
                // day yields 0 and grants nothing.
                Utils.setPref(getActivity(),"LASTDAY",""+today);
                DailyPointAdd();
                txt_msg.setText(getString(R.string.madmsg));
                img_msg.setImageResource(R.drawable.happy);
            }else {

                Debug.e(TAG,"diffdays :"+diffdays+"OUT");
                txt_msg.setText(getString(R.string.sadmsg));
                img_msg.setImageResource(R.drawable.sad);
            }


    }

    @Override
    protected void onResume() {
        super.onResume();
        setPoint();
    }

    private void DailyPointAdd() {
        // Get point and add
        int Point = Utils.getPref(getActivity(), "POINT", 0);
        // For example, a stored 500 becomes 500 plus the configured daily increment.
        Point = Point + ChangeConstants.dailyPointIncrement;
        Utils.setPref(getActivity(), "POINT", Point);
        setPoint();
        Toast.makeText(getApplicationContext(),"Successfully Added Points.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Parses both strings as midnight UTC, so calendar days are 24 hours apart even across a
     * daylight-saving change, and returns the difference in days. A ParseException is logged and
     * gives 0.
     */
    public static long getDaysBetweenDates(String start, String end) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date startDate, endDate;
        long numberOfDays = 0;
        try {
            startDate = dateFormat.parse(start);
            endDate = dateFormat.parse(end);
            numberOfDays = getUnitBetweenDates(startDate, endDate, TimeUnit.DAYS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return numberOfDays;
    }

    /**
     * Get time difference between two dates in a specific TimeUnit.
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate, TimeUnit unit) {
        // TimeUnit.convert truncates toward zero: 36 hours gives 1 day and −12 hours gives 0.
        // Dates from getDaysBetweenDates are both UTC midnights, so their difference is whole
        // days.
        long timeDiff = endDate.getTime() - startDate.getTime();
        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }
    /**
     * Shows the stored total (0 if never set); onResume calls it so the figure is current on every
     * return to this screen.
     */
    private void setPoint() {
        int Point = Utils.getPref(getActivity(), "POINT", 0);
        TextView txt_point = findViewById(R.id.txt_point);
        txt_point.setText("" + Point);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
